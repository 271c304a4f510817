/*
 * An Activity with no members; MainMenu's jodiV button starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class Jodi extends Activity {
}
