/*
 * An Activity with no members of its own; MainMenu's About item starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class About extends Activity {
}
