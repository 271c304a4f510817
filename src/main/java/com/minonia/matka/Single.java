/*
 * An Activity with no members; MainMenu's singleP button starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class Single extends Activity {
}
