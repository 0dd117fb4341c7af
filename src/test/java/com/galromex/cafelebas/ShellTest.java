/*
 * Robolectric tests start at the launcher screen and go through registration, login, the profile
 * form, the password keypad, the drawer entries and the settings screens. They check widgets, the
 * static session fields in UserSession and the rows in the data file. StandInServer runs for the
 * whole class so the feedback and install-stats requests can be read back. freshStart resets the
 * data and statics before each test, and finishTasks waits for background work after it. Most
 * tests begin with register, which yields the drawer for a new user whose password is 1234, and
 * screens that return results are answered by hand through receiveResult.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static com.galromex.cafelebas.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, profiles and the drawer shell, each from the app's start, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	/**
	 * Profile names in non-Latin script; tests compare them after AppStrings reshaping as well as
	 * plain.
	 */
	static final String NAME = "مریم", CHILD = "سارا";
	/**
	 * Indexed by digit value: for the character '4', digit - '0' is 4, so DIGITS[4] is the
	 * Number4Button.
	 */
	static final int[] DIGITS = { R.id.Number0Button, R.id.Number1Button, R.id.Number2Button, R.id.Number3Button,
			R.id.Number4Button, R.id.Number5Button, R.id.Number6Button, R.id.Number7Button, R.id.Number8Button, R.id.Number9Button };
	Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		// One server for the whole class; the feedback test stops it and starts it again itself.
		StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	/** A fresh data file and a process as after a cold start (the app keeps its state in statics). */
	@Before
	public void freshStart() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppTestSupport.coldStart();
		// ChildsActivity keeps its list view and children in statics, which would otherwise carry
		// over from the previous test.
		ChildsActivity.childrenListView = null;
		ChildsActivity.children.clear();
	}

	/** The install-stats and feedback tasks read the session and the server: none may run on into the next test's reset. */
	@After
	public void finishTasks() throws InterruptedException {
		finishBackgroundWork();
	}

	// ---- helpers ----

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 15 seconds and runs idle each round, so results that
		// background tasks post to the main looper are delivered.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the latest dialog shows that text. */
	static boolean shows(int id) {
		// dialog() is null until some dialog has been shown, so that is checked before reading a
		// message.
		return dialog() != null && s(id).equals(message());
	}

	/** The password screen the caller asked for, if any (plain starts are listed too, with request code -1). */
	static ShadowActivity.IntentForResult passwordRequest(Activity caller) {
		ShadowActivity.IntentForResult request;
		// Drops plain starts, which have a negative request code, until it reaches a start for a
		// result; it returns null when none is left.
		do
			request = shadowOf(caller).getNextStartedActivityForResult();
		while (request != null && request.requestCode < 0);
		return request;
	}

	/** Answers the password screen the caller opened: the keypad's digits, then OK. */
	void typePassword(Activity caller, String digits) {
		ShadowActivity.IntentForResult request = passwordRequest(caller);
		// Clears the recorded starts so that a later next() sees only what the caller starts after
		// the password answer.
		shadowOf(app).clearNextStartedActivities();
		PasswordActivity keypad = start(PasswordActivity.class, request.intent);
		for (char digit : digits.toCharArray())
			keypad.findViewById(DIGITS[digit - '0']).performClick();
		keypad.findViewById(R.id.OKButton).performClick();
		// The keypad's result code and intent are copied to the caller, because Robolectric does
		// not deliver them by itself.
		shadowOf(caller).receiveResult(request.intent, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
		idle();
	}

	/** Fills the profile form (gender 0: none chosen, birth null: none picked) and presses its save button. */
	static ManageUserOrChildActivity form(Intent intent, String name, int gender, LocalDate birth) {
		ManageUserOrChildActivity f = start(ManageUserOrChildActivity.class, intent);
		((EditText) f.findViewById(R.id.UserNameEditText)).setText(name);
		// gender is the ID of a radio button, not a gender number; 0 leaves every button
		// unchecked.
		if (gender != 0)
			((RadioButton) f.findViewById(gender)).setChecked(true);
		if (birth != null) {
			f.findViewById(R.id.BirthDateButton).performClick();
			// The picker's date is set directly, and then the dialog's positive button confirms
			// it.
			f.datePicker.setDate(birth);
			press(DialogInterface.BUTTON_POSITIVE);
		}
		f.findViewById(R.id.SaveButton).performClick();
		return f;
	}

	/** First start: the launcher sends the new user to the form; she registers with password 1234 and gets the drawer. */
	DrawerActivity register() {
		LoginActivity login = start(LoginActivity.class, null);
		// With no users stored, the login screen finishes at once and sends the user to the
		// profile form.
		assertTrue(login.isFinishing());
		Intent toForm = next();
		assertStarted(ManageUserOrChildActivity.class, toForm);
		ManageUserOrChildActivity f = form(toForm, NAME, R.id.FemaleRadioButton, new LocalDate(1990, 5, 1));
		typePassword(f, "1234");
		Intent toDrawer = next();
		assertStarted(DrawerActivity.class, toDrawer);
		DrawerActivity drawer = start(DrawerActivity.class, toDrawer);
		idle();
		return drawer;
	}

	static Menu actionBar(Activity a) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	static int count(AlertDialog menu) {
		return menu.getListView().getAdapter().getCount();
	}

	// ---- screens ----

	@Test
	public void firstStartRegistersTheUserAndOpensTheDrawer() {
		DrawerActivity d = register();
		// BirthDate is stored as the millisecond value of the start of that day and is compared as
		// a string.
		assertEquals(NAME, one("SELECT UserName FROM [User] WHERE GenederID=1 AND BirthDate=?",
				"" + new LocalDate(1990, 5, 1).toDateTimeAtStartOfDay().getMillis()));
		// The stored password is the encodePassword form and is never the digits as typed.
		assertEquals(LoginActivity.encodePassword("1234"), one("SELECT Password FROM [User]"));
		assertNotEquals("1234", one("SELECT Password FROM [User]"));
		// A new user gets a comma-wrapped list of day numbers as her default work days.
		assertEquals(",0,1,2,5,6,", one("SELECT WorkDays FROM [User]"));
		assertEquals(1, UserSession.userGenderId);
		assertEquals(0, UserSession.mode);
		assertEquals(12, DrawerItem.items.size());
		assertEquals(s(R.string.DrawerMyself), item(0).getTitle());
		assertNotNull(one("SELECT ReshapeMode FROM Settings WHERE UserID=?", "" + UserSession.userId));
		assertTrue(((ViewGroup) d.findViewById(R.id.content_frame)).getChildCount() > 0);
		// Registration schedules two alarms.
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}

	@Test
	public void loginChecksThePasswordAndFillsTheSession() {
		register();
		// Empties the session as a new process would; mode 5 is set so that a successful login can
		// be seen putting it back to 0.
		UserSession.userId = UserSession.userGenderId = 0;
		UserSession.userWorkDays = UserSession.userName = null;
		UserSession.mode = 5;
		LoginActivity login = start(LoginActivity.class, null);
		assertEquals(1, ((Spinner) login.findViewById(R.id.UsersSpinner)).getCount());

		login.findViewById(R.id.LoginButton).performClick();
		// A wrong password shows a toast, starts nothing and keeps the login screen open.
		typePassword(login, "9999");
		assertEquals(s(R.string.WrongPassword), ShadowToast.getTextOfLatestToast());
		assertNull(next());
		assertFalse(login.isFinishing());

		login.findViewById(R.id.LoginButton).performClick();
		typePassword(login, "1234");
		assertStarted(DrawerActivity.class, next());
		assertTrue(login.isFinishing());
		assertEquals(NAME, UserSession.userName);
		assertEquals(1, UserSession.userGenderId);
		assertEquals(",0,1,2,5,6,", UserSession.userWorkDays);
		assertEquals(new LocalDate(1990, 5, 1), UserSession.birthDate);
		assertEquals(0, UserSession.mode);
		assertNotNull(UserProfile.appContext);
	}

	@Test
	public void registrationRefusesEmptyFieldsAndATakenName() {
		register();
		ManageUserOrChildActivity.isChild = false;
		ManageUserOrChildActivity.currentUser = null;
		Intent intent = new Intent(app, ManageUserOrChildActivity.class);
		// A name of only spaces counts as empty, and all three missing fields get an error in one
		// save.
		ManageUserOrChildActivity f = form(intent, "  ", 0, null);
		assertEquals(s(R.string.EnterUserName), ((EditText) f.findViewById(R.id.UserNameEditText)).getError().toString());
		assertEquals(s(R.string.SelectGeneder), ((RadioButton) f.findViewById(R.id.FemaleRadioButton)).getError().toString());
		assertEquals(s(R.string.ChooseBirthDate), ((Button) f.findViewById(R.id.BirthDateButton)).getError().toString());
		// A birth date after today is refused, and no password screen is asked for.
		f.birthDate = LocalDate.now().plusDays(1);
		f.isBirthDateSet = true;
		f.findViewById(R.id.SaveButton).performClick();
		assertEquals(s(R.string.InvalidBirthDate), ((Button) f.findViewById(R.id.BirthDateButton)).getError().toString());
		assertNull(passwordRequest(f));

		f = form(intent, "علی", R.id.MaleRadioButton, new LocalDate(1980, 1, 1));
		// An empty password is refused and no user row is added.
		typePassword(f, "");
		assertEquals(s(R.string.EnterPassword), ShadowToast.getTextOfLatestToast());
		assertEquals("1", one("SELECT COUNT(*) FROM [User]"));

		// A taken name is refused only after the password step, and the form stays open.
		f = form(intent, NAME, R.id.MaleRadioButton, new LocalDate(1980, 1, 1));
		typePassword(f, "55");
		assertEquals(s(R.string.UserExists), ShadowToast.getTextOfLatestToast());
		assertEquals("1", one("SELECT COUNT(*) FROM [User]"));
		assertFalse(f.isFinishing());
		// After the refusal another name goes on as a new user: password asked again, stored once encoded.
		((EditText) f.findViewById(R.id.UserNameEditText)).setText("علی");
		f.findViewById(R.id.SaveButton).performClick();
		typePassword(f, "55");
		assertStarted(DrawerActivity.class, next());
		assertEquals(LoginActivity.encodePassword("55"), one("SELECT Password FROM [User] WHERE UserName=?", "علی"));
	}

	@Test
	public void drawerEntriesOpenTheirScreensAndBackAsksToExit() {
		DrawerActivity d = register();
		DrawerLayout layout = d.findViewById(R.id.drawer_layout);
		// Each row holds the drawer index, the expected title string (0 means any non-empty
		// title), and an action-bar item to find (0 means an empty menu); indices 6 and 10 are
		// left out, as they open the payment screen and the share intent.
		int[][] entries = { { 0, R.string.title_activity_child, R.id.NewChildActionBarItem }, { 1, 0, R.id.WhatToDoHelpItem },
				{ 2, 0, R.id.WhatToWearHelpItem }, { 3, 0, R.id.NewEventActionBarItem }, { 4, 0, R.id.NewClothingActionBarItem },
				{ 5, 0, R.id.NewPastEventActionBarItem }, { 7, R.string.title_activity_settings, R.id.SettingsHelpItem },
				{ 8, R.string.title_activity_about, 0 }, { 9, R.string.title_activity_other_products, 0 },
				{ 11, R.string.title_activity_feedback, 0 } };
		for (int[] entry : entries) {
			open(d, entry[0]);
			assertFalse(layout.isDrawerOpen(android.view.Gravity.START));
			String title = text(d, R.id.TitleBarTextView);
			// When entry[1] is 0, the expected value is the title itself, so only the non-empty
			// check that follows tests it.
			assertEquals("entry " + entry[0], entry[1] == 0 ? title : s(entry[1]), title);
			assertFalse(title.isEmpty());
			assertTrue(((ViewGroup) d.findViewById(R.id.content_frame)).getChildCount() > 0);
			Menu menu = actionBar(d);
			if (entry[2] == 0)
				assertEquals(0, menu.size());
			else
				assertNotNull("entry " + entry[0], menu.findItem(entry[2]));
		}
		// The home button opens the drawer, and pressing it again closes it.
		shadowOf(d).clickMenuItem(android.R.id.home);
		assertTrue(layout.isDrawerOpen(android.view.Gravity.START));
		shadowOf(d).clickMenuItem(android.R.id.home);
		assertFalse(layout.isDrawerOpen(android.view.Gravity.START));

		back(d);
		assertEquals(s(R.string.Exit), title(dialog()));
		// In the exit dialog the neutral button opens the app's store page, the negative one keeps
		// the drawer, and the positive one finishes it.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("http://cafebazaar.ir/app/com.galromex.cafelebas/", next().getDataString());
		back(d);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.isFinishing());
		back(d);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(d.isFinishing());
	}

	@Test
	public void backOnTheClothingScreenLeavesSelectionModeFirst() {
		DrawerActivity d = register();
		open(d, 4);
		shadowOf(d).clickMenuItem(R.id.ClothingSelectionModeActionBarItem);
		// Clears earlier dialogs so that the null check sees only what the first Back shows.
		ShadowAlertDialog.reset();
		// The first Back only leaves selection mode; only the second Back reaches the exit dialog.
		back(d);
		assertNull(dialog());
		back(d);
		assertEquals(s(R.string.Exit), title(dialog()));
	}

	@Test
	public void profilesAddSwitchEditAndDeleteAChild() {
		DrawerActivity d = register();
		open(d, 0);
		ListView list = d.findViewById(R.id.ChildsListView);
		// The list begins with one row, the user herself.
		assertEquals(1, list.getCount());
		shadowOf(d).clickMenuItem(R.id.NewChildActionBarItem);
		ManageUserOrChildActivity f = form(next(), CHILD, R.id.FemaleRadioButton, new LocalDate(2015, 3, 1));
		assertTrue(f.isFinishing());
		idle();
		assertEquals(2, list.getCount());
		int childId = Integer.parseInt(one("SELECT ID FROM [Child] WHERE ChildName=? AND UserID=?", CHILD, "" + UserSession.userId));

		// Choosing the child row sets mode to the child's ID and copies her gender, name and work
		// days into the session; the drawer titles switch to the child's forms.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(childId, UserSession.mode);
		assertEquals(1, UserSession.genderId);
		assertEquals(CHILD, UserSession.childName);
		assertEquals(",0,1,2,5,6,", UserSession.workDays);
		assertEquals(AppStrings.getInstance().reshapeText(CHILD), item(0).getTitle());
		assertEquals(s(R.string.DrawerWhatClothingsSheHave), item(1).getTitle());

		// The user's own row offers one long-press option, while a child row offers two (Edit and
		// Delete).
		assertEquals(1, count(longPress(list, 0)));
		AlertDialog menu = longPress(list, 1);
		assertEquals(2, count(menu));
		choose(menu, R.string.Edit);
		f = start(ManageUserOrChildActivity.class, next());
		((EditText) f.findViewById(R.id.UserNameEditText)).setText("سارینا");
		f.findViewById(R.id.SaveButton).performClick();
		idle();
		assertEquals("سارینا", one("SELECT ChildName FROM [Child] WHERE ID=?", "" + childId));
		assertEquals(AppStrings.getInstance().reshapeText("سارینا"),
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ChildNameTextView)).getText().toString());

		// Deleting the child while she is chosen puts mode back to 0 and the drawer titles back to
		// the user's.
		choose(longPress(list, 1), R.string.Delete);
		press(DialogInterface.BUTTON_POSITIVE);
		idle();
		assertEquals(1, list.getCount());
		assertEquals("0", one("SELECT COUNT(*) FROM [Child]"));
		assertEquals(0, UserSession.mode);
		assertEquals(s(R.string.DrawerWhatClothingsIHave), item(1).getTitle());
	}

	@Test
	public void workDaysAreReadAndSavedAndBackAsksBeforeLosingChanges() {
		DrawerActivity d = register();
		open(d, 7);
		d.findViewById(R.id.WorkDaysButton).performClick();
		Intent intent = next();
		WorkDaysActivity w = start(WorkDaysActivity.class, intent);
		// Box numbers differ from the stored day numbers: checking WeekDayCheckBox5 adds day 3 to
		// the stored string.
		assertTrue(((CheckBox) w.findViewById(R.id.WeekDayCheckBox2)).isChecked());
		assertFalse(((CheckBox) w.findViewById(R.id.WeekDayCheckBox5)).isChecked());
		// Clears earlier dialogs; an unchanged screen then finishes on Back without asking
		// anything.
		ShadowAlertDialog.reset();
		back(w);
		assertNull(dialog());
		assertTrue(w.isFinishing());

		w = start(WorkDaysActivity.class, intent);
		((CheckBox) w.findViewById(R.id.WeekDayCheckBox5)).setChecked(true);
		back(w);
		// After a change, Back asks to save, and the positive answer writes both the database row
		// and UserSession.userWorkDays.
		assertEquals(s(R.string.SaveConfirmTitle), title(dialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(w.isFinishing());
		assertEquals(",0,1,2,3,5,6,", one("SELECT WorkDays FROM [User]"));
		assertEquals(",0,1,2,3,5,6,", UserSession.userWorkDays);
	}

	@Test
	public void changedPasswordIsStoredEncodedAndTakesTheNextLogin() {
		DrawerActivity d = register();
		open(d, 7);
		d.findViewById(R.id.ChangePasswordButton).performClick();
		ChangePasswordActivity change = start(ChangePasswordActivity.class, next());
		// An empty new password is refused and the screen stays open; a non-empty one is stored
		// encoded and the screen finishes.
		typePassword(change, "");
		assertEquals(s(R.string.EnterPassword), ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		typePassword(change, "4321");
		assertTrue(change.isFinishing());
		assertEquals(LoginActivity.encodePassword("4321"), one("SELECT Password FROM [User]"));

		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.LoginButton).performClick();
		// The old password no longer starts the drawer.
		typePassword(login, "1234");
		assertNull(next());
		login.findViewById(R.id.LoginButton).performClick();
		typePassword(login, "4321");
		assertStarted(DrawerActivity.class, next());
	}

	@Test
	public void reshapeModeIsSavedForTheUserAndRedrawsTheDrawer() {
		DrawerActivity d = register();
		open(d, 7);
		d.findViewById(R.id.ReshapeModeButton).performClick();
		ReshapeModeActivity r = start(ReshapeModeActivity.class, next());
		// Mode 1 is stored for this user, and the drawer titles stay as the plain string while the
		// title bar stays on settings.
		r.findViewById(R.id.ReshapeMode1TextView).performClick();
		idle();
		assertTrue(r.isFinishing());
		assertEquals("1", one("SELECT ReshapeMode FROM Settings WHERE UserID=?", "" + UserSession.userId));
		assertEquals(app.getString(R.string.DrawerMyself), item(0).getTitle());
		assertEquals(app.getString(R.string.title_activity_settings), text(d, R.id.TitleBarTextView));

		r = start(ReshapeModeActivity.class, new Intent(app, ReshapeModeActivity.class));
		// Mode 3 makes the drawer titles pass through ArabicShaper.shapeText.
		r.findViewById(R.id.ReshapeMode3TextView).performClick();
		idle();
		assertEquals("3", one("SELECT ReshapeMode FROM Settings WHERE UserID=?", "" + UserSession.userId));
		assertEquals(ArabicShaper.shapeText(app.getString(R.string.DrawerMyself)), item(0).getTitle());
	}

	@Test
	public void aboutAndOtherProductsOpenTheStorePages() {
		DrawerActivity d = register();
		open(d, 8);
		assertEquals(s(R.string.app_name), text(d, R.id.AppNameTextView));
		assertEquals(s(R.string.CorporationName), text(d, R.id.CorporationTextView));
		assertFalse(text(d, R.id.AboutTextView).isEmpty());
		// The app title opens the store page with ACTION_EDIT, not ACTION_VIEW.
		d.findViewById(R.id.AboutAppTitleLinearLayout).performClick();
		Intent store = next();
		assertEquals(Intent.ACTION_EDIT, store.getAction());
		assertEquals("http://cafebazaar.ir/app/com.galromex.cafelebas/", store.getDataString());

		open(d, 9);
		int[][] tiles = { { R.id.WiringFrameLayout, R.id.WiringTextView, R.string.Wiring },
				{ R.id.RubikFrameLayout, R.id.RubikTextView, R.string.Rubik },
				{ R.id.JoystickRoidFrameLayout, R.id.JoystickRoidTextView, R.string.JoystickRoid } };
		// The three tiles and the about page must give four different pages, which the set of data
		// strings counts.
		java.util.Set<String> pages = new java.util.HashSet<String>();
		for (int[] tile : tiles) {
			assertEquals(s(tile[2]), text(d, tile[1]));
			d.findViewById(tile[0]).performClick();
			Intent page = next();
			assertEquals(Intent.ACTION_EDIT, page.getAction());
			assertTrue(page.getDataString().startsWith("http://cafebazaar.ir/app/com.galromex."));
			pages.add(page.getDataString());
		}
		pages.add(store.getDataString());
		assertEquals(4, pages.size());
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndAnsweredByTheServer() throws Exception {
		DrawerActivity d = register();
		open(d, 11);
		EditText box = d.findViewById(R.id.MessageEditText);
		Button send = d.findViewById(R.id.SendButton);
		// Counts requests first, so the blank message can be shown to send nothing.
		int before = StandInServer.requests().size();
		box.setText("   ");
		send.performClick();
		assertEquals(s(R.string.EnterMessage), box.getError().toString());
		assertEquals(before, StandInServer.requests().size());

		String message = "لباس‌ها را دوست دارم";
		box.setText(message);
		send.performClick();
		// The send runs in the background, so the test waits for the success dialog; the last
		// request carries the text as parameter t, and the box is emptied.
		await(() -> shows(R.string.SuccsessfulFeedback));
		List<StandInServer.Request> got = StandInServer.requests();
		assertEquals("/Service/Feedback", got.get(got.size() - 1).path);
		assertEquals(message, got.get(got.size() - 1).params.get("t"));
		assertEquals("", box.getText().toString());

		// With the server down the failure dialog shows and the text is kept; finally starts the
		// server again for the later tests and for stopServer.
		StandInServer.stop();
		try {
			box.setText(message);
			send.performClick();
			await(() -> shows(R.string.FailedFeedback));
			assertEquals(message, box.getText().toString());
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void installStatsReachTheServerOnceAndAreRemembered() throws Exception {
		// Stats false marks the install stats as unsent; the app sets it true once the install
		// request has been made, which await waits for.
		prefs().edit().putBoolean("Stats", false).commit();
		register();
		await(() -> prefs().getBoolean("Stats", false));
		StandInServer.Request sent = null;
		for (StandInServer.Request r : StandInServer.requests())
			if (r.path.equals("/Service/Install"))
				sent = r;
		// g carries the gender ID, which is 1 for the female choice made in register.
		assertEquals("1", sent.params.get("g"));
		// The app sends the birth date at new LocalTime(0): the time of day of the epoch instant in the default zone.
		assertEquals("" + new LocalDate(1990, 5, 1).toDateTime(new LocalTime(0)).getMillis(), sent.params.get("b"));
	}

	@Test
	public void paymentAsksForTheStoreAppThenStaysUnpaidOnEveryVisit() {
		DrawerActivity d = register();
		// Entry 6 starts PaymentActivity rather than filling the drawer's content frame.
		open(d, 6);
		Intent toPayment = next();
		assertStarted(PaymentActivity.class, toPayment);
		PaymentActivity p = start(PaymentActivity.class, toPayment);
		p.findViewById(R.id.BuyNowButton).performClick();
		// Without the store app installed, Buy asks the user to install it, and the positive
		// button opens the store's install page.
		assertEquals(s(R.string.BazaarNotInstalledTitle), title(dialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://cafebazaar.ir/install", next().getDataString());

		PackageInfo store = new PackageInfo();
		store.packageName = "com.farsitel.bazaar";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		// Registers the store's package with the shadow package manager, so Buy and Activate go on
		// to the billing path.
		shadowOf(app.getPackageManager()).installPackage(store);
		for (int visit = 0; visit < 2; visit++) {
			// A fresh screen on each visit shows that every visit ends unpaid and that nothing
			// marks the app as premium.
			ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class, toPayment).setup();
			screen.get().findViewById(R.id.BuyNowButton).performClick();
			idle();
			assertEquals(app.getString(R.string.UnSuccessfulPaymentTitle), title(dialog()));
			screen.get().findViewById(R.id.ActivateButton).performClick();
			idle();
			assertEquals(app.getString(R.string.UnSuccessfulRestoreTitle), title(dialog()));
			screen.pause().stop().destroy();
		}
		assertFalse(BillingManager.readPremiumStatus(app));
		d.setupDrawerList();
		// After the drawer list is rebuilt, the payment item is still at the position for entry 6.
		assertEquals(6, item(position(6)).getId());
	}

	@Test
	public void shareSendsTheAppAndReturnsToThePreviousEntry() {
		DrawerActivity d = register();
		open(d, 8);
		// Share sends the app as a zip file stream and leaves the drawer on the entry opened
		// before it, here About.
		open(d, 10);
		Intent share = next();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("application/zip", share.getType());
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("file://"));
		assertEquals(s(R.string.title_activity_about), text(d, R.id.TitleBarTextView));
	}

	@Test
	public void everyScreenWithHelpShowsIt() {
		DrawerActivity d = register();
		// Each row holds a drawer index, that screen's help menu item and the expected help text.
		int[][] helps = { { 0, R.id.ChildsHelpItem, R.string.ChildsHelp }, { 1, R.id.WhatToDoHelpItem, R.string.WhatToDoHelp },
				{ 2, R.id.WhatToWearHelpItem, R.string.WhatToWearHelp }, { 3, R.id.EventsHelpItem, R.string.EventsHelp },
				{ 4, R.id.ClothingsHelpItem, R.string.ClothingsHelp }, { 5, R.id.WhatIWearedHelpItem, R.string.WhatIWearedHelp },
				{ 7, R.id.SettingsHelpItem, R.string.SettingsHelp } };
		for (int[] help : helps) {
			open(d, help[0]);
			shadowOf(d).clickMenuItem(help[1]);
			assertHelp(help[2]);
		}
		// The payment help lives on PaymentActivity's own menu, not on the drawer's.
		open(d, 6);
		PaymentActivity p = start(PaymentActivity.class, next());
		shadowOf(p).clickMenuItem(R.id.PaymentHelpItem);
		assertHelp(R.string.PaymentHelp);
	}

	static void assertHelp(int text) {
		assertEquals(s(R.string.Help), title(dialog()));
		// The help dialog's custom view is a ScrollView whose first child holds the text.
		ScrollView view = (ScrollView) shadowOf(dialog()).getView();
		assertEquals(s(text), ((TextView) view.getChildAt(0)).getText().toString());
	}
}
