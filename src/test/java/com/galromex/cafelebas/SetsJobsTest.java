package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What to wear: clothing sets for an event, the clothing chooser and the event chooser (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class SetsJobsTest {

	private Application app;
	private int userId, shirt, trousers;
	private final DateTime now = DateTime.now();

	@Before
	public void signedInUserWithClothes() {
		app = RuntimeEnvironment.getApplication();
		for (String table : new String[] { "Event", "Clothing", "ClothingSet", "ClothingSetDetail", "ClothingSetEvent" })
			AssetDatabase.execute(app, "DELETE FROM " + table);
		AssetDatabase.executeWithArgs(app, "INSERT INTO [User] (UserName, GenederID, BirthDate, WorkDays, Password) VALUES (?,?,?,?,?)",
				new Object[] { "Sara", 1, 0, ",0,1,2,5,6,", "" });
		userId = ids("SELECT ID FROM [User] ORDER BY ID DESC").get(0);
		UserSession.userId = userId;
		UserSession.mode = 0;
		shirt = clothing("Shirt", userId);
		trousers = clothing("Trousers", userId);
		clothing("Hat", userId + 1);
	}

	// Job 1: the screen opens blank (and straight into a new set); a chosen event locks title and type and lists
	// its sets with their pictures; a second choice replaces the list.
	@Test
	public void whatToWearShowsTheChosenEventsSets() {
		int party = event("Party", now.plusDays(1), 3);
		set(party, shirt);
		int school = event("School", now.plusDays(2), 2);
		set(school, shirt);
		set(school, shirt, trousers);
		DrawerActivity d = openWhatToWear();
		assertStarted(ManageClothingSetActivity.class, shadowOf(d).getNextStartedActivity());
		assertNull(ManageClothingSetActivity.currentClothingSet);
		EditText title = (EditText) d.findViewById(R.id.TitleEditText);
		assertTrue(title.isEnabled());

		chooseEvent(d, 0);
		assertEquals("Party", title.getText().toString().trim());
		assertFalse(title.isEnabled());
		assertEquals(3, ((LabeledKey) ((Spinner) d.findViewById(R.id.EventTypeSpinner)).getSelectedItem()).getKey());
		ListView sets = setsList(d);
		assertEquals(1, sets.getCount());

		chooseEvent(d, 1);
		chooseEvent(d, 1);
		assertEquals(2, sets.getCount());
		ViewGroup row = (ViewGroup) sets.getAdapter().getView(1, null, sets).findViewById(R.id.ClothingSetLinearLayout);
		assertEquals(3, row.getChildCount()); // two pictures and the worn icon
	}

	// Job 2: Add opens the set editor, which opens the chooser: the profile's clothes only, none chosen is refused,
	// the checked ones come back with result 1 and make the new, stored set.
	@Test
	public void addSetThroughTheClothingChooser() {
		DrawerActivity d = openWhatToWear();
		shadowOf(d).getNextStartedActivity();
		d.findViewById(R.id.AddClothingSetButton).performClick();
		ManageClothingSetActivity m = Robolectric.buildActivity(ManageClothingSetActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult open = shadowOf(m).getNextStartedActivityForResult();
		assertStarted(ChooseClothingActivity.class, open.intent);
		ChooseClothingActivity c = Robolectric.buildActivity(ChooseClothingActivity.class, open.intent).setup().get();
		GridView grid = (GridView) c.findViewById(R.id.ClothingGridView);
		assertEquals(2, grid.getCount());

		c.findViewById(R.id.ChooseClothingDoneButton).performClick();
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.YouDidNotChooseAnyClothing), ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());

		chooseClothing(m, open, 1);
		assertTrue(m.isFinishing());
		int newSet = ids("SELECT ID FROM ClothingSet ORDER BY ID DESC").get(0);
		assertEquals(List.of(trousers), ids("SELECT ClothingID FROM ClothingSetDetail WHERE ClothingSetID=" + newSet));
		assertEquals(1, setsList(d).getCount());
	}

	// The chooser's search filters the grid; a pinch widens the cells and keeps the width.
	@Test
	public void chooserSearchAndPinch() {
		ChooseClothingActivity c = Robolectric.buildActivity(ChooseClothingActivity.class).setup().get();
		GridView grid = (GridView) c.findViewById(R.id.ClothingGridView);
		shadowOf(c).clickMenuItem(R.id.ChooseClothingSearchItem);
		SearchClothingActivity s = Robolectric.buildActivity(SearchClothingActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		((EditText) s.findViewById(R.id.ClothingTitleEditText)).setText("Shirt");
		s.findViewById(R.id.SearchButton).performClick();
		assertEquals(1, grid.getCount());

		int before = ChooseClothingActivity.clothingAdapter.getItemWidth();
		long t = android.os.SystemClock.uptimeMillis();
		pinch(grid, t, t, MotionEvent.ACTION_DOWN, 100, 300);
		pinch(grid, t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
		for (int i = 1; i <= 5; i++)
			pinch(grid, t, t + 20 * i, MotionEvent.ACTION_MOVE, 100 - 20 * i, 300 + 20 * i);
		int after = ChooseClothingActivity.clothingAdapter.getItemWidth();
		assertTrue(before + " -> " + after, after > before);
		assertEquals(after, PreferenceManager.getDefaultSharedPreferences(c).getInt("ItemWidth", 0));
	}

	// Job 3: Add takes more clothes and Done stores them; a tapped clothing is removed after Yes.
	@Test
	public void editSet() {
		int party = event("Party", now.plusDays(1), 3);
		int set = set(party, shirt);
		DrawerActivity d = openWhatToWear();
		chooseEvent(d, 0);
		setsList(d).performItemClick(null, 0, 0);
		ManageClothingSetActivity m = Robolectric.buildActivity(ManageClothingSetActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		ListView details = (ListView) m.findViewById(R.id.ClothingSetDetailsListView);
		assertEquals(1, details.getCount());

		m.findViewById(R.id.AddClothingButton).performClick();
		ShadowActivity.IntentForResult open = shadowOf(m).getNextStartedActivityForResult();
		assertStarted(ChooseClothingActivity.class, open.intent);
		chooseClothing(m, open, 0, 1);
		assertEquals(2, details.getCount());
		assertFalse(m.isFinishing());
		m.findViewById(R.id.SaveClothingSetButton).performClick();
		assertTrue(m.isFinishing());
		assertEquals(List.of(shirt, trousers), ids("SELECT ClothingID FROM ClothingSetDetail WHERE ClothingSetID=" + set + " ORDER BY ClothingID"));

		setsList(d).performItemClick(null, 0, 0);
		m = Robolectric.buildActivity(ManageClothingSetActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		details = (ListView) m.findViewById(R.id.ClothingSetDetailsListView);
		details.performItemClick(null, 0, 0);
		yes();
		assertEquals(1, details.getCount());
		assertEquals(List.of(trousers), ids("SELECT ClothingID FROM ClothingSetDetail WHERE ClothingSetID=" + set));
	}

	// Job 4: a long press and Yes delete the set from every event.
	@Test
	public void deleteSet() throws Exception {
		int party = event("Party", now.plusDays(1), 3);
		int other = event("Other", now.plusDays(3), 3);
		int set = set(party, shirt);
		AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?,?)", new Object[] { set, other });
		DrawerActivity d = openWhatToWear();
		chooseEvent(d, 0);
		longPress(setsList(d), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		yes();
		assertEquals(0, setsList(d).getCount());
		assertEquals(0, ids("SELECT ID FROM ClothingSet WHERE ID=" + set).size());
		assertEquals(0, ids("SELECT ID FROM ClothingSetDetail WHERE ClothingSetID=" + set).size());
		assertEquals(0, ids("SELECT ID FROM ClothingSetEvent WHERE ClothingSetID=" + set).size());
	}

	// Job 5: the worn icon lists the events where all of a set's clothes were worn, or says they never were.
	@Test
	public void wornBefore() {
		int party = event("Party", now.plusDays(1), 3);
		int wedding = event("Wedding", now.minusDays(30), 3);
		set(party, shirt);
		set(wedding, shirt, trousers);
		set(party, trousers);
		DrawerActivity d = openWhatToWear();
		chooseEvent(d, 0);
		worn(d, 0);
		ListView events = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.EventsListView);
		assertEquals(2, events.getCount());
		assertEquals(wedding, (int) ((CalendarEvent) events.getItemAtPosition(0)).getId());

		AssetDatabase.execute(app, "DELETE FROM ClothingSetEvent");
		worn(d, 1);
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.YouNeverWearedClothingSet),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// Job 6: Done makes the event from the title and type, links the sets and opens the event.
	@Test
	public void doneMakesTheEventAndOpensIt() {
		DrawerActivity d = openWhatToWear();
		((EditText) d.findViewById(R.id.TitleEditText)).setText("Cinema");
		((Spinner) d.findViewById(R.id.EventTypeSpinner)).setSelection(2);
		newSet(d, 0);
		d.findViewById(R.id.SaveClothingSetsButton).performClick();
		int cinema = ids("SELECT ID FROM Event WHERE Title='Cinema' AND UserID=" + userId + " AND ChildID=0").get(0);
		assertEquals(List.of(3), ids("SELECT EventTypeID FROM Event WHERE ID=" + cinema));
		assertEquals(1, ids("SELECT ID FROM ClothingSetEvent WHERE EventID=" + cinema).size());
		assertStarted(ManageEventActivity.class, shadowOf(d).getNextStartedActivity());
		assertEquals(cinema, (int) ManageEventActivity.currentEvent.getId());
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.Saved), ShadowToast.getTextOfLatestToast());
	}

	// Linking: the first new set of a chosen event is linked at once; the same day's events without sets are
	// offered (Yes links them, No does not), events with sets or on other days are not.
	@Test
	public void linkToEventAndSameDayEvents() {
		DateTime day = now.plusDays(1).withTimeAtStartOfDay();
		int party = event("Party", day.plusHours(20), 3);
		int lunch = event("Lunch", day.plusHours(12), 3);
		int dressed = event("Dressed", day.plusHours(9), 3);
		set(dressed, trousers);
		event("NextDay", day.plusDays(1).plusHours(9), 3);
		DrawerActivity d = openWhatToWear();
		chooseEvent(d, 2);
		shadowOf(d).getNextStartedActivity();
		newSet(d, 0);
		int set = ids("SELECT ID FROM ClothingSet ORDER BY ID DESC").get(0);
		assertEquals(List.of(party), ids("SELECT EventID FROM ClothingSetEvent WHERE ClothingSetID=" + set));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.AddClothingSetToOtherEvents), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(List.of(party), ids("SELECT EventID FROM ClothingSetEvent WHERE ClothingSetID=" + set));
		assertStarted(ManageEventActivity.class, shadowOf(d).getNextStartedActivity());

		d.findViewById(R.id.SaveClothingSetsButton).performClick();
		yes();
		assertEquals(List.of(party, lunch), ids("SELECT EventID FROM ClothingSetEvent WHERE ClothingSetID=" + set + " ORDER BY EventID"));
	}

	// Back asks to save only with changes; No leads to the exit dialog, whose Yes closes the app; Yes saves.
	@Test
	public void discardCheck() {
		DrawerActivity d = openWhatToWear();
		back(d);
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.ExitConfirmMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		((EditText) d.findViewById(R.id.TitleEditText)).setText("Cinema");
		back(d);
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.SaveConfirmMessaage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.ExitConfirmMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		assertTrue(d.isFinishing());

		d = openWhatToWear();
		((EditText) d.findViewById(R.id.TitleEditText)).setText("Cinema");
		back(d);
		yes();
		assertEquals(1, ids("SELECT ID FROM Event WHERE Title='Cinema'").size());
		back(d);
		assertEquals(AppStrings.getInstance().getLocalizedString(R.string.ExitConfirmMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// --- the app's paths

	private DrawerActivity openWhatToWear() {
		DrawerActivity d = Robolectric.buildActivity(DrawerActivity.class).setup().get();
		ListView drawer = (ListView) d.findViewById(R.id.left_drawer);
		for (int i = 0; i < DrawerItem.items.size(); i++)
			if (((DrawerItem) DrawerItem.items.get(i)).getId() == 2)
				drawer.performItemClick(null, i, i);
		idle();
		return d;
	}

	private static ListView setsList(DrawerActivity d) {
		return (ListView) d.findViewById(R.id.ClothingSetsListView);
	}

	/** The choose-event button, then a tap on the chooser's row (events from today on, by date). */
	private void chooseEvent(DrawerActivity d, int row) {
		d.findViewById(R.id.ChooseEventButton).performClick();
		ChooseEventActivity c = Robolectric.buildActivity(ChooseEventActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		((ListView) c.findViewById(R.id.EventsListView)).performItemClick(null, row, row);
		assertTrue(c.isFinishing());
		idle();
	}

	/** The chooser opened by the set editor: check the cells, Done, Yes, and hand the result back. */
	private void chooseClothing(ManageClothingSetActivity m, ShadowActivity.IntentForResult open, int... cells) {
		ChooseClothingActivity c = Robolectric.buildActivity(ChooseClothingActivity.class, open.intent).setup().get();
		GridView grid = (GridView) c.findViewById(R.id.ClothingGridView);
		for (int cell : cells)
			grid.performItemClick(null, cell, cell);
		c.findViewById(R.id.ChooseClothingDoneButton).performClick();
		yes();
		assertTrue(c.isFinishing());
		assertEquals(1, shadowOf(c).getResultCode());
		shadowOf(m).receiveResult(open.intent, 1, null);
		idle();
	}

	/** Add on the what-to-wear screen: a new set of the checked cells. */
	private void newSet(DrawerActivity d, int... cells) {
		d.findViewById(R.id.AddClothingSetButton).performClick();
		ManageClothingSetActivity m = Robolectric.buildActivity(ManageClothingSetActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		chooseClothing(m, shadowOf(m).getNextStartedActivityForResult(), cells);
		assertTrue(m.isFinishing());
	}

	private static void worn(DrawerActivity d, int row) {
		ListView sets = setsList(d);
		ViewGroup layout = (ViewGroup) sets.getAdapter().getView(row, null, sets).findViewById(R.id.ClothingSetLinearLayout);
		layout.getChildAt(layout.getChildCount() - 1).performClick();
		idle();
	}

	private static void back(DrawerActivity d) {
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static void yes() {
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void assertStarted(Class<?> activity, Intent intent) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	/** The list's own long press: its item listener, then the context menu. */
	private static void longPress(ListView list, int position) throws Exception {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		Method press = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
		press.setAccessible(true);
		press.invoke(list, list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Two fingers on one line, x apart by the given positions. */
	private static void pinch(View grid, long down, long t, int action, float x0, float x1) {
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
		int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		grid.dispatchTouchEvent(MotionEvent.obtain(down, t, action, count, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	// --- rows

	private int event(String title, DateTime at, int typeId) {
		AssetDatabase.executeWithArgs(app, "INSERT INTO Event (Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note, WeekDay) VALUES (?,?,?,0,?,0,'',?)",
				new Object[] { title, at.getMillis(), typeId, userId, at.getDayOfWeek() });
		return ids("SELECT ID FROM Event ORDER BY ID DESC").get(0);
	}

	private int clothing(String title, int user) {
		AssetDatabase.executeWithArgs(app, "INSERT INTO Clothing (Title, RGBColor, ClothingStateID, ClothingTypeID, ImagedClothing, UserID, ChildID) VALUES (?,0,1,1,0,?,0)",
				new Object[] { title, user });
		return ids("SELECT ID FROM Clothing ORDER BY ID DESC").get(0);
	}

	/** A stored set of the given clothes, linked to the event. */
	private int set(int eventId, int... clothes) {
		AssetDatabase.execute(app, "INSERT INTO ClothingSet (Title) VALUES ('')");
		int set = ids("SELECT ID FROM ClothingSet ORDER BY ID DESC").get(0);
		for (int clothingId : clothes)
			AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetDetail (ClothingSetID, ClothingID) VALUES (?,?)", new Object[] { set, clothingId });
		AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?,?)", new Object[] { set, eventId });
		return set;
	}

	private List<Integer> ids(String sql) {
		DatabaseHolder holder = new DatabaseHolder();
		Cursor c = AssetDatabase.query(app, sql, holder);
		List<Integer> ids = new ArrayList<Integer>();
		while (c.moveToNext())
			ids.add(c.getInt(0));
		c.close();
		holder.database.close();
		return ids;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
