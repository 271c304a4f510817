/*
 * An Activity with no members; MainMenu's withV button starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class Withdraw extends Activity {
}
