/*
 * Login screen. onCreate shows the login layout and opens the private "MyPref" store. login then
 * reads the trimmed id, saves it under "mob" and replaces this screen with MainMenu.
 */
package com.minonia.matka;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class MainActivity extends Activity {

	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		pref = this.getSharedPreferences("MyPref", MODE_PRIVATE);
	}

	public void login(View v) {
		EditText user = findViewById(R.id.userId);
		String mob = user.getText().toString().trim();
		// The id is trimmed first, so an id of only spaces is refused too and nothing is stored.
		if (mob.length() == 0) {
			user.setError("Enter your user id");
			return;
		}
		SharedPreferences.Editor edita = pref.edit();
		edita.putString("mob", mob);
		edita.commit();
		Intent p = new Intent(this, MainMenu.class);
		startActivity(p);
		finish();
	}
}
