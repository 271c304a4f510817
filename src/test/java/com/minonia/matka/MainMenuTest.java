/*
 * Robolectric tests for the login screen, for MainMenu and for Result's logged-out path, run
 * against a local HTTP server. Before each test, serve writes temporary points and results files,
 * starts StubServer on them and puts its base URL in the "server" system property, which the app's
 * fetch and its WebView use. Tests store an id through pref, build activities, then check the next
 * started intent, the preferences, the dialogs and isFinishing.
 */
package com.minonia.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		// The points file maps user u1 to 75, the value pointsFetchedShownAndAdLoaded expects; the
		// results file is empty.
		server = serve("u1=75\n", "");
	}

	/**
	 * Port 0 lets the OS pick a free port, which is read back from getAddress. The system property
	 * is global, so the latest call wins, and ResultTest relies on that.
	 */
	static HttpServer serve(String points, String results) throws Exception {
		File pointsFile = File.createTempFile("points", ".properties");
		Files.writeString(pointsFile.toPath(), points);
		File resultsFile = File.createTempFile("results", ".csv");
		Files.writeString(resultsFile.toPath(), results);
		pointsFile.deleteOnExit();
		resultsFile.deleteOnExit();
		HttpServer http = StubServer.start(0, pointsFile.getPath(), resultsFile.getPath());
		System.setProperty("server", "http://127.0.0.1:" + http.getAddress().getPort());
		return http;
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	static MainMenu loggedIn(String mob) {
		// commit is synchronous, so the id is stored before setup runs onCreate, start and resume.
		// Without an id, MainMenu finishes and opens login instead.
		pref().edit().putString("mob", mob).commit();
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	static String next(Activity a) {
		// Takes the oldest start not yet read, so each call uses up one. resolveActivity checks
		// that the target is declared in the manifest.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertNotNull(a.getPackageManager().resolveActivity(started, 0));
		return started.getComponent().getClassName();
	}

	static void menu(Activity a, int id) {
		// The PopupMenu only supplies an empty Menu for the activity's own options menu to fill,
		// so items can be fired without any menu being shown.
		PopupMenu popup = new PopupMenu(a, a.getWindow().getDecorView());
		a.onCreateOptionsMenu(popup.getMenu());
		popup.getMenu().performIdentifierAction(id, 0);
	}

	static void answer(int button) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(button).performClick();
		// Idling the main looper runs the dismissal queued by the click before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void launchLoggedOutOpensLogin() {
		// Robolectric gives each test fresh preferences, so no id is stored here.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertTrue(menu.isFinishing());
		assertEquals(MainActivity.class.getName(), next(menu));
		Result result = Robolectric.buildActivity(Result.class).setup().get();
		assertTrue(result.isFinishing());
		assertEquals(MainActivity.class.getName(), next(result));
	}

	@Test
	public void loginStoresIdAndRefusesEmpty() {
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText user = login.findViewById(R.id.userId);
		login.findViewById(R.id.login).performClick();
		assertEquals("no", pref().getString("mob", "no"));
		assertNotNull(user.getError());
		assertFalse(login.isFinishing());
		user.setText("u1");
		login.findViewById(R.id.login).performClick();
		assertEquals("u1", pref().getString("mob", "no"));
		assertEquals(MainMenu.class.getName(), next(login));
		assertTrue(login.isFinishing());
	}

	@Test
	public void pointsFetchedShownAndAdLoaded() throws Exception {
		MainMenu menu = loggedIn("u1");
		// The points arrive from a background fetch, so this polls up to 100 times at 50 ms each,
		// five seconds in all, for the point key.
		for (int i = 0; i < 100 && !pref().contains("point"); i++) {
			Thread.sleep(50);
		}
		assertEquals("75", pref().getString("point", null));
		WebView web = menu.findViewById(R.id.webview);
		assertEquals(System.getProperty("server") + "/ma/ad.php", shadowOf(web).getLastLoadedUrl());

		menu(menu, R.id.itemPoint);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("User Id: u1", ((TextView) dialog.findViewById(R.id.usern)).getText().toString());
		assertEquals("75", ((TextView) dialog.findViewById(R.id.pointshow)).getText().toString());
		dialog.findViewById(R.id.cancelPoint).performClick();
		assertFalse(dialog.isShowing());

		menu(menu, R.id.itemPoint);
		ShadowDialog.getLatestDialog().findViewById(R.id.addMoney2).performClick();
		assertEquals(AddMoney.class.getName(), next(menu));
	}

	@Test
	public void aboutOpens() {
		MainMenu menu = loggedIn("u1");
		menu(menu, R.id.itemAbout);
		assertEquals(About.class.getName(), next(menu));
	}

	@Test
	public void exitAndBackAskFirst() {
		MainMenu menu = loggedIn("u1");
		menu(menu, R.id.itemExit);
		// A negative answer, from the exit item or from back, leaves MainMenu running; a positive
		// answer finishes it from either path.
		answer(AlertDialog.BUTTON_NEGATIVE);
		menu.onBackPressed();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());

		MainMenu other = loggedIn("u1");
		menu(other, R.id.itemExit);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(other.isFinishing());
	}

	@Test
	public void sectionButtonsOpenScreens() {
		MainMenu menu = loggedIn("u1");
		// These are parallel arrays: the button at index i must start screens[i], and next uses up
		// one start per click.
		int[] ids = {R.id.cPass, R.id.contactUs, R.id.singleP, R.id.historyV, R.id.jodiV, R.id.withV, R.id.resV};
		Class<?>[] screens = {ChangePass.class, Contact.class, Single.class, History.class, Jodi.class, Withdraw.class, Result.class};
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(menu));
		}
		assertFalse(menu.isFinishing());
	}

	@Test
	public void logOutForgetsUser() {
		MainMenu menu = loggedIn("u1");
		menu.findViewById(R.id.logOut).performClick();
		// Logging out stores the string "no" under mob rather than removing it, since the default
		// passed here is null.
		assertEquals("no", pref().getString("mob", null));
		assertTrue(menu.isFinishing());
	}
}
