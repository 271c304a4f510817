/*
 * An Activity with no members; MainMenu's historyV button starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class History extends Activity {
}
