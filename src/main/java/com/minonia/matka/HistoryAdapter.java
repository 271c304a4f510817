/*
 * A class with no fields, no methods and no superclass other than Object.
 */
package com.minonia.matka;

public class HistoryAdapter {
}
