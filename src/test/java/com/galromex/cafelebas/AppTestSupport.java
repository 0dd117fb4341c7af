/*
 * Static helpers for Robolectric tests of the app. coldStart resets joda's clock, the data file,
 * the singletons and the session. addUser and logIn then place a user in the session, and the
 * screen, dialog and row helpers drive the UI and read the database back. Every UI helper ends by
 * idling the main looper, because the app posts its work and its dialog listeners there; a test
 * therefore sees the effects right after the call. The usual order is coldStart, addUser, logIn,
 * then the screen helpers.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The set-up and the moves of a person that every area's tests share: a cold start, a user, screens, dialogs, rows. */
final class AppTestSupport {
	private AppTestSupport() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// ---- a cold start and a user ----

	/**
	 * The moment the tests run at: the app reads its clock from joda (DateTime.now, LocalDate.now), which coldStart fixes
	 * here. A Wednesday noon in the JVM's zone (11 Azar 1405), days away from a midnight, the Saturday-Friday week's edges,
	 * a solar or Gregorian month's edges and the usual DST changes, so "in one hour", "today", "this week" and the
	 * next-two-hours window hold at any time of day and in any zone.
	 */
	static final DateTime NOW = new DateTime(2026, 12, 2, 12, 0);

	/** A fresh data file (copied again on first use) and the app's statics as after a cold start: no session, unpaid. */
	static void coldStart() throws Exception {
		// The clock is fixed first, so every DateTime.now and LocalDate.now in the app returns NOW
		// until another test fixes it again.
		DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
		File db = new File(AssetDatabase.getDatabasePath());
		db.getParentFile().mkdirs();
		// delete returns false when no file exists yet, which is the normal case on a fresh
		// sandbox.
		db.delete();
		// The instance and context fields of both singletons are nulled by reflection. initialize
		// keeps the first context it gets, so without this a test would reuse the previous test's
		// application.
		for (Class<?> c : new Class<?>[] { AppSettings.class, AppStrings.class })
			for (String f : new String[] { "instance", "context" }) {
				Field field = c.getDeclaredField(f);
				field.setAccessible(true);
				field.set(null, null);
			}
		// The chained assignment sets all four ints to 0 (mode 0 and no user), and the strings
		// become null, as before any login.
		UserSession.mode = UserSession.userId = UserSession.genderId = UserSession.userGenderId = 0;
		UserSession.userWorkDays = UserSession.workDays = UserSession.childName = UserSession.userName = null;
		PaymentActivity.billingUtil = null;
		a.d.answerPaid(null);
		// commit writes synchronously, so the preferences are in place before the next screen
		// reads them.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("Stats", true).putBoolean("_", false).commit();
	}

	/** A user row (born 1970, work days ",0,1,2,5,6,", password 1234); returns its id. */
	static int addUser(String name, int gender) {
		// The password column is filled with LoginActivity.encodePassword, so typing 1234 on the
		// password screen matches this row.
		AssetDatabase.executeWithArgs(app(), "INSERT INTO [User] (UserName, GenederID, BirthDate, WorkDays, Password) VALUES (?,?,0,?,?)",
				new Object[] { name, gender, ",0,1,2,5,6,", LoginActivity.encodePassword("1234") });
		// The new user is taken to be the one with the highest ID, read right after the insert.
		return ids("SELECT ID FROM [User] ORDER BY ID DESC").get(0);
	}

	/** The login screen logs its first user in; returns the screen it starts (the drawer). */
	static Intent logIn() {
		// The screen is built through its whole setup, so users is loaded. Without a user the
		// screen would open the new-user form instead and users.get(0) would throw, so addUser
		// must run first.
		LoginActivity login = start(LoginActivity.class, null);
		// logIn is called directly and the password screen is skipped; index 0 is the lowest ID,
		// because loadUsers orders by ID.
		login.logIn(login.users.get(0));
		return next();
	}

	// ---- screens ----

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start, post-create, resume and visible; idle then delivers what
		// onCreate posted.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until no AsyncTask runs (a task may queue the next), then delivers their results, so none outlives its test. */
	static void finishBackgroundWork() throws InterruptedException {
		// AsyncTask's shared pool is a ThreadPoolExecutor, so its active count shows whether any
		// task is still running.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 30000;
		do {
			while (pool.getActiveCount() > 0) {
				// The test fails once 30 seconds pass with a task still active, so a stuck task
				// cannot hang the run.
				assertTrue("background work still running", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
			// Idling delivers the finished tasks' results on the main looper. If those results
			// start new tasks, the outer loop waits again.
			idle();
		} while (pool.getActiveCount() > 0);
	}

	/** The activity started last (null if none). */
	static Intent next() {
		// Idling first lets starts that were posted to the looper be recorded before the queue is
		// read.
		idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	static void assertStarted(Class<?> activity, Intent intent) {
		// The intent's component is compared, so the intent must be explicit; an implicit one has
		// a null component and this throws.
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	/** The back key as the screen gets it. */
	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static DrawerItem item(int position) {
		return (DrawerItem) DrawerItem.items.get(position);
	}

	/** The drawer row of the entry of that id. */
	static int position(int id) {
		// A linear search by entry ID keeps tests independent of the drawer's row order. A missing
		// ID fails the test instead of returning -1.
		for (int p = 0; p < DrawerItem.items.size(); p++)
			if (item(p).getId() == id)
				return p;
		throw new AssertionError("no drawer entry " + id);
	}

	/** Taps the drawer entry of that id. */
	static void open(DrawerActivity d, int id) {
		ListView list = d.findViewById(R.id.left_drawer);
		// No view is passed, and the row number serves as both position and id, which fires the
		// list's item listener as a tap would.
		list.performItemClick(null, position(id), position(id));
		idle();
	}

	/** The drawer, started without an intent, at the entry of that id. */
	static DrawerActivity drawerAt(int id) {
		DrawerActivity d = start(DrawerActivity.class, null);
		open(d, id);
		return d;
	}

	static void layout(View v) {
		// A fixed 480 by 800 pixel measure and layout gives the list real child views; before a
		// layout pass, getChildAt returns null.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	/** The list's own long press (its item listener, then the context menu); returns the menu that comes up. */
	static AlertDialog longPress(AbsListView list, int position) {
		layout(list);
		try {
			// performLongPress is private in AbsListView, so it is reached by reflection to go
			// through the list's own long-press handling.
			Method press = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
			press.setAccessible(true);
			// The child index is the position minus the first visible row; for example, position 3
			// with row 0 at the top is child 3. The call must return true, meaning the press was
			// handled.
			assertTrue((Boolean) press.invoke(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position)));
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
		return dialog();
	}

	/** Seven rows, five a page: Load more shows all seven, then goes. */
	static void assertLoadsMore(ListView list, View more) {
		assertEquals(5, list.getCount());
		more.performClick();
		assertEquals(7, list.getCount());
		more.performClick();
		assertEquals(View.GONE, more.getVisibility());
	}

	static int idAt(ListView list, int position) {
		// The row item is cast to CalendarEvent, so only lists whose items are events can be read
		// this way.
		return ((CalendarEvent) list.getItemAtPosition(position)).getId();
	}

	/** Two fingers go down on the view and spread apart, step pixels each way in each of five moves. */
	static void spread(View v, int step) {
		long t = SystemClock.uptimeMillis();
		// The first finger goes down at x 100. The second is added at x 300 with pointer index 1
		// packed into the action bits, and every event shares one down time.
		touch(v, t, t, MotionEvent.ACTION_DOWN, 100, 300);
		touch(v, t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
		// Move i places the fingers at 100 - step*i and 300 + step*i, always at y 300. With step
		// 10, the last move leaves them 300 pixels apart instead of 200.
		for (int i = 1; i <= 5; i++)
			touch(v, t, t + 20 * i, MotionEvent.ACTION_MOVE, 100 - step * i, 300 + step * i);
	}

	private static void touch(View v, long down, long t, int action, float x0, float x1) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[2];
		float[] xs = { x0, x1 };
		for (int i = 0; i < 2; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xs[i];
			c[i].y = 300;
		}
		// ACTION_DOWN carries only the first pointer, as a real first touch does; every later
		// event carries both.
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		// The event goes through dispatchTouchEvent, so the view's own touch handling receives it
		// as it would real input.
		v.dispatchTouchEvent(MotionEvent.obtain(down, t, action, count, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	// ---- texts and dialogs ----

	/** A string as the app shows it (shaped by the reshape mode). */
	static String s(int id) {
		// Texts are compared through this helper rather than the raw resource, because the app
		// shows the localized and reshaped form.
		return AppStrings.getInstance().getLocalizedString(id);
	}

	/** The latest dialog, once the main looper has run. */
	static AlertDialog dialog() {
		idle();
		// ShadowAlertDialog keeps the most recently shown AlertDialog. If nothing new appeared,
		// this returns one from earlier in the same test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	/** The latest dialog's message. */
	static String message() {
		// String.valueOf turns a dialog without a message into the text "null" instead of
		// throwing.
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	/** Presses a button of the latest dialog (its listener runs from the looper). */
	static void press(int which) {
		// getButton returns null for a button the dialog does not have, so pressing a missing
		// button throws.
		dialog().getButton(which).performClick();
		idle();
	}

	static void yes() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps the item of that title in a (context) menu. */
	static void choose(AlertDialog menu, int title) {
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuItem) items.getItem(i)).getTitle().toString().equals(s(title))) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		fail("no menu item " + s(title));
	}

	// ---- rows ----

	/** The first column of each row, as longs (args bound as strings). */
	static List<Long> longs(String sql, Object... args) {
		List<Long> values = new ArrayList<Long>();
		for (String v : strings(sql, args))
			values.add(v == null ? 0 : Long.parseLong(v));
		return values;
	}

	static List<Integer> ids(String sql, Object... args) {
		List<Integer> values = new ArrayList<Integer>();
		// Each value is narrowed to int, which is enough for row IDs.
		for (long v : longs(sql, args))
			values.add((int) v);
		return values;
	}

	/** The first row's first column, or null without rows. */
	static String one(String sql, Object... args) {
		List<String> values = strings(sql, args);
		return values.isEmpty() ? null : values.get(0);
	}

	/** The first column of each row. */
	static List<String> strings(String sql, Object... args) {
		// Every argument is bound as text by concatenation, so 5 is bound as "5" and null as
		// "null".
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++)
			strings[i] = "" + args[i];
		// Each call opens and closes its own database through the holder, so nothing stays open
		// between test steps.
		DatabaseHolder holder = new DatabaseHolder();
		Cursor c = AssetDatabase.queryWithArgs(app(), sql, strings, holder);
		List<String> values = new ArrayList<String>();
		while (c.moveToNext())
			values.add(c.getString(0));
		c.close();
		holder.database.close();
		return values;
	}

	/** A one-off event of the session's user (or an occurrence of a regular event); returns its id. */
	static int event(String title, DateTime at, int typeId, int regularId) {
		// The row gets ChildID 0 and an empty note. DateTime is stored as epoch milliseconds and
		// WeekDay as joda's day of week, 1 for Monday to 7 for Sunday; NOW gives 3.
		AssetDatabase.executeWithArgs(app(), "INSERT INTO Event (Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note, WeekDay) VALUES (?,?,?,?,?,0,'',?)",
				new Object[] { title, at.getMillis(), typeId, regularId, UserSession.userId, at.getDayOfWeek() });
		// The new event is taken to be the one with the highest ID.
		return ids("SELECT ID FROM Event ORDER BY ID DESC").get(0);
	}

	static int event(String title, DateTime at, int typeId) {
		// A regularId of 0 is what makes the row a one-off event.
		return event(title, at, typeId, 0);
	}

	/** A clothing of type 1 without a photo, of the session's user; returns its id. */
	static int clothing(String title, int state) {
		return clothing(title, state, UserSession.userId);
	}

	static int clothing(String title, int state, int userId) {
		// The row gets RGBColor 0, type 1, no photo and ChildID 0, the value save writes while the
		// adult profile is active.
		AssetDatabase.executeWithArgs(app(), "INSERT INTO Clothing (Title, RGBColor, ClothingStateID, ClothingTypeID, ImagedClothing, UserID, ChildID) VALUES (?,0,?,1,0,?,0)",
				new Object[] { title, state, userId });
		// The new clothing is taken to be the one with the highest ID.
		return ids("SELECT ID FROM Clothing ORDER BY ID DESC").get(0);
	}
}
