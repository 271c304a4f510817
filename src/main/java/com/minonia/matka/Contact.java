/*
 * An Activity with no members; MainMenu's contactUs button starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class Contact extends Activity {
}
