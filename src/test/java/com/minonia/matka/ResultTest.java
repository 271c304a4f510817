/*
 * Robolectric tests for Result, which fetches result.php from the local server and fills table
 * tbl1 with one row per result. Each test serves two result rows. loaded stores an id, builds
 * Result and waits for loading to end.
 */
package com.minonia.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Each CSV line is name, ank1, total, total2, ank2. The table's second column joins total
		// and total2, so 6 and 8 give "68".
		server = MainMenuTest.serve("", "Kalyan,123,6,8,468\nMilan,350,8,2,237\n");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static Result loaded() throws Exception {
		MainMenuTest.pref().edit().putString("mob", "u1").commit();
		Result result = Robolectric.buildActivity(Result.class).setup().get();
		// The progress view mlis5 goes GONE when loading ends, whether it succeeds or fails. Each
		// pass idles the main looper so posted UI updates run, for at most five seconds.
		for (int i = 0; i < 100 && result.findViewById(R.id.mlis5).getVisibility() != View.GONE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, result.findViewById(R.id.mlis5).getVisibility());
		return result;
	}

	static String cell(TableLayout table, int row, int column) {
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	@Test
	public void tableShowsEachResult() throws Exception {
		TableLayout table = loaded().findViewById(R.id.tbl1);
		assertEquals(View.VISIBLE, table.getVisibility());
		assertEquals(2, table.getChildCount());
		assertEquals("Kalyan", cell(table, 0, 0));
		assertEquals("68", cell(table, 0, 1));
		assertEquals("Milan", cell(table, 1, 0));
		assertEquals("82", cell(table, 1, 1));
	}

	@Test
	public void failedFetchLeavesTableEmpty() throws Exception {
		// Stopping the server first makes the fetch fail, yet mlis5 must still hide so that loaded
		// returns.
		server.stop(0);
		Result result = loaded();
		assertNull(result.getData());
		assertEquals(0, ((TableLayout) result.findViewById(R.id.tbl1)).getChildCount());
	}

	@Test
	public void homeFinishes() throws Exception {
		Result result = loaded();
		result.findViewById(R.id.homeV).performClick();
		assertTrue(result.isFinishing());
	}
}
