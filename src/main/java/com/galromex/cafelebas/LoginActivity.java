/*
 * Entry screen. onCreate starts the settings and strings singletons with the application context,
 * loads every [User] row into users and shows their names in the spinner. The login button asks
 * PasswordActivity for a password under request 0. onActivityResult hashes the typed text with
 * encodePassword and compares it with the selected row's stored hash. Only on a match does logIn
 * copy that row into UserSession and replace this screen with the drawer. users must stay in
 * spinner order, because the spinner position is the only link from the chosen name back to its
 * row.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.joda.time.LocalDate;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. With no user it sends the new user to ManageUserOrChildActivity (which logs the
 * new adult in itself); otherwise it lists the users, takes the chosen user's password through
 * PasswordActivity, fills UserSession and opens DrawerActivity.
 */
public class LoginActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {

	private Spinner usersSpinner;
	private Button loginButton;
	private Button newUserButton;
	private TextView titleBarTextView;
	/** Rows of [User]: ID, UserName, GenederID, BirthDate, WorkDays, Password, in the spinner's order. */
	final List<Object[]> users = new ArrayList<Object[]>();

	/**
	 * The stored form of a password (User.Password): SHA-256 of its UTF-8 text, in hex.
	 */
	public static String encodePassword(String password) {
		try {
			// SHA-256 always yields 32 bytes, so the result is always 64 hex characters, and equal
			// passwords always give equal strings; onActivityResult relies on that when it
			// compares them with the stored column.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// For a byte, %02x prints its unsigned value as two lowercase digits. For example,
			// byte -1 becomes ff and byte 10 becomes 0a, so every byte adds exactly two
			// characters.
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this checked exception is wrapped
			// rather than declared; callers such as the test helpers need no try block.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The first context given to the settings and strings singletons is kept for the life of
		// the process, so it is the application's.
		UserProfile.appContext = getApplicationContext();
		// Both singletons are initialised before any getInstance call in this class, because the
		// typeface and string lookups below go through getInstance.
		AppSettings.initialize(getApplicationContext()).refreshLocale();
		AppStrings strings = AppStrings.initialize(getApplicationContext());
		// Every start sets the repeating alarms.
		new Handler(Looper.getMainLooper()).post(new LoginServiceStarter(this));

		// Users are loaded before the layout is built, so the spinner adapter and the first-start
		// check both see them.
		loadUsers();
		setContentView(R.layout.activity_login);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		// titleBarTextView must be assigned before setTitle runs, because the overridden setTitle
		// writes into it.
		titleBarTextView = (TextView) v.findViewById(R.id.TitleBarTextView);
		AppSettings.getInstance().applyTypefaceAndSize(titleBarTextView);
		getSupportActionBar().setCustomView(v);
		setTitle(strings.getLocalizedString(R.string.title_activity_login));

		List<String> names = new ArrayList<String>();
		for (Object[] user : users)
			names.add(strings.reshapeText((String) user[1]));
		usersSpinner = (Spinner) findViewById(R.id.UsersSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		usersSpinner.setAdapter(adapter);
		usersSpinner.setOnItemSelectedListener(new LoginSpinnerListener(this));

		loginButton = (Button) findViewById(R.id.LoginButton);
		loginButton.setText(strings.getLocalizedString(R.string.Login));
		AppSettings.getInstance().applyTypefaceAndSize(loginButton);
		loginButton.setOnClickListener(this);

		newUserButton = (Button) findViewById(R.id.NewUserButton);
		newUserButton.setText(strings.getLocalizedString(R.string.NewUser));
		AppSettings.getInstance().applyTypefaceAndSize(newUserButton);
		newUserButton.setOnClickListener(this);

		// First start: no one to log in yet, so the new user goes straight to the profile form.
		if (users.isEmpty()) {
			openNewUser();
			// finish() removes the login screen from the back stack, so leaving the new-user form
			// does not return to an empty user list.
			finish();
		}
	}

	final void loadUsers() {
		// Clearing first means a second call reloads the list rather than appending duplicate
		// rows.
		users.clear();
		DatabaseHolder db = new DatabaseHolder();
		Cursor c = AssetDatabase.query(this, "SELECT ID, UserName, GenederID, BirthDate, WorkDays, Password FROM [User] ORDER BY ID", db);
		// The getter types here fix the casts in logIn: ID and gender are boxed as Integer,
		// BirthDate as Long milliseconds, and WorkDays and Password as String.
		while (c.moveToNext())
			users.add(new Object[] { c.getInt(0), c.getString(1), c.getInt(2), c.getLong(3), c.getString(4), c.getString(5) });
		c.close();
		// The cursor is closed before its database; each load opens its own connection through the
		// holder.
		db.database.close();
	}

	final void openNewUser() {
		// The form is configured through its static fields, so these must be set before
		// startActivity; false with a null user asks for a new adult.
		ManageUserOrChildActivity.isChild = false;
		ManageUserOrChildActivity.currentUser = null;
		startActivity(new Intent(this, ManageUserOrChildActivity.class));
	}

	@Override
	public void onClick(View v) {
		// Any view other than the new-user button is treated as the login button.
		if (v == newUserButton) {
			openNewUser();
			return;
		}
		Intent passwordIntent = new Intent(this, PasswordActivity.class);
		passwordIntent.putExtra("Hint", AppStrings.getInstance().getLocalizedString(R.string.EnterPassword));
		// Request code 0 is what onActivityResult checks; the typed text comes back in the
		// Password extra.
		startActivityForResult(passwordIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled password screen or an answer to another request leaves the user on this
		// screen with nothing changed.
		if (requestCode != 0 || resultCode != RESULT_OK)
			return;
		// The current spinner position selects the row, which works because names were added in
		// users order.
		Object[] user = users.get(usersSpinner.getSelectedItemPosition());
		String typed = data.getStringExtra("Password");
		// Only hashes are compared. A missing extra counts as a wrong password, so the session
		// stays untouched and the user can try again.
		if (typed == null || !encodePassword(typed).equals(user[5])) {
			ToastHelper.makeToast(this, AppStrings.getInstance().getLocalizedString(R.string.WrongPassword), Toast.LENGTH_SHORT).show();
			return;
		}
		logIn(user);
	}

	/**
	 * Fills the session as its readers expect: mode 0 makes the adult the active profile.
	 */
	final void logIn(Object[] user) {
		// The casts must match the boxed types that loadUsers stored. BirthDate is unboxed to long
		// and read as epoch milliseconds in the default time zone.
		UserSession.userId = (Integer) user[0];
		UserSession.userName = (String) user[1];
		UserSession.userGenderId = (Integer) user[2];
		UserSession.birthDate = new LocalDate((long) (Long) user[3]);
		UserSession.userWorkDays = (String) user[4];
		UserSession.mode = 0;
		// The child fields are cleared so that nothing from an earlier child session remains
		// visible to UserSession readers.
		UserSession.genderId = 0;
		UserSession.childName = null;
		UserSession.workDays = null;

		// Reloads the settings row of the user (creating it on the first login).
		AppSettings.initialize(this).applyLocale();

		// The login screen is finished after the drawer starts, so Back from the drawer does not
		// return to it.
		startActivity(new Intent(this, DrawerActivity.class));
		finish();
	}

	@Override
	public void setTitle(CharSequence title) {
		// The text goes to both the support action bar title, which is hidden, and the custom
		// title view, so either one reads correctly.
		getSupportActionBar().setTitle(title);
		titleBarTextView.setText(title);
	}
}
