/*
 * An Activity with no members; the points dialog's addMoney2 button starts it.
 */
package com.minonia.matka;

import android.app.Activity;

public class AddMoney extends Activity {
}
