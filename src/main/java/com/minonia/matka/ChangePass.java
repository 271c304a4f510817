/*
 * An Activity with no members; MainMenu's cPass button starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class ChangePass extends Activity {
}
