/*
 * Robolectric tests drive the what-to-wear screen, which is drawer entry 2 of DrawerActivity,
 * through the set editor, the clothing chooser and the event chooser, and check both the widgets
 * and the rows stored in the data file. Each test starts from the state built in
 * signedInUserWithClothes and puts events and sets straight into the database with event and set.
 * It then moves from screen to screen by taking the next started Intent and starting that activity
 * itself, because Robolectric only records starts. A chooser's result reaches the set editor only
 * after receiveResult hands it over, which chooseClothing does.
 */
package com.galromex.cafelebas;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.galromex.cafelebas.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What to wear: clothing sets for an event, the clothing chooser and the event chooser. */
@RunWith(RobolectricTestRunner.class)
public class SetsTest {

	private Application app;
	/**
	 * Row IDs of the signed-in profile and her two clothes; in the chooser grid, cell 1 gives
	 * trousers, as addSetThroughTheClothingChooser asserts.
	 */
	private int userId, shirt, trousers;
	/**
	 * Events are placed relative to this instant, so the event chooser's rule of listing events
	 * from today on gives known rows.
	 */
	private final DateTime now = NOW;

	/** A fresh data file, a signed-in user with two clothes, and another user's hat. */
	@Before
	public void signedInUserWithClothes() throws Exception {
		app = RuntimeEnvironment.getApplication();
		coldStart();
		// UserSession.userId is static state the screens read, so setting it here takes the place
		// of a login.
		userId = UserSession.userId = addUser("Sara", 1);
		shirt = clothing("Shirt", 1, userId);
		trousers = clothing("Trousers", 1, userId);
		// The hat belongs to profile userId + 1, so the chooser's count of 2 shows that another
		// profile's clothes are left out.
		clothing("Hat", 1, userId + 1);
	}

	// The screen opens blank (and straight into a new set); a chosen event locks title and type and lists
	// its sets with their pictures; a second choice replaces the list.
	@Test
	public void whatToWearShowsTheChosenEventsSets() {
		// The chooser sorts by date, so Party (one day ahead) is row 0 and School (two days ahead)
		// is row 1.
		int party = event("Party", now.plusDays(1), 3);
		set(party, shirt);
		int school = event("School", now.plusDays(2), 2);
		set(school, shirt);
		set(school, shirt, trousers);
		// Opening this entry starts the set editor at once; a null currentClothingSet means the
		// editor opened for a new set.
		DrawerActivity d = drawerAt(2);
		assertStarted(ManageClothingSetActivity.class, next());
		assertNull(ManageClothingSetActivity.currentClothingSet);
		EditText title = (EditText) d.findViewById(R.id.TitleEditText);
		assertTrue(title.isEnabled());

		// Choosing Party fills the title from the event, disables it, and sets the type spinner to
		// the event's type key 3.
		chooseEvent(d, 0);
		assertEquals("Party", title.getText().toString().trim());
		assertFalse(title.isEnabled());
		assertEquals(3, ((LabeledKey) ((Spinner) d.findViewById(R.id.EventTypeSpinner)).getSelectedItem()).getKey());
		ListView sets = setsList(d);
		assertEquals(1, sets.getCount());

		chooseEvent(d, 1);
		// Choosing School a second time still leaves 2 rows, not 4, so each choice replaces the
		// list rather than adding to it.
		chooseEvent(d, 1);
		assertEquals(2, sets.getCount());
		// A null convertView makes the adapter build a fresh row; row 1 is the set holding both
		// the shirt and the trousers.
		ViewGroup row = (ViewGroup) sets.getAdapter().getView(1, null, sets).findViewById(R.id.ClothingSetLinearLayout);
		assertEquals(3, row.getChildCount()); // two pictures and the worn icon
	}

	// Add opens the set editor, which opens the chooser: the profile's clothes only, none chosen is refused,
	// the checked ones come back with result 1 and make the new, stored set.
	@Test
	public void addSetThroughTheClothingChooser() {
		DrawerActivity d = drawerAt(2);
		// Takes the editor that opening the screen started, so the next next() returns the one
		// started by Add.
		next();
		d.findViewById(R.id.AddClothingSetButton).performClick();
		ManageClothingSetActivity m = start(ManageClothingSetActivity.class, next());
		// The editor asks the chooser for a result as soon as it is created; the same intent is
		// later passed to receiveResult.
		ShadowActivity.IntentForResult open = shadowOf(m).getNextStartedActivityForResult();
		assertStarted(ChooseClothingActivity.class, open.intent);
		ChooseClothingActivity c = start(ChooseClothingActivity.class, open.intent);
		GridView grid = (GridView) c.findViewById(R.id.ClothingGridView);
		assertEquals(2, grid.getCount());

		// With no cell checked, Done only shows a toast and the chooser stays open.
		c.findViewById(R.id.ChooseClothingDoneButton).performClick();
		assertEquals(s(R.string.YouDidNotChooseAnyClothing), ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());

		chooseClothing(m, open, 1);
		assertTrue(m.isFinishing());
		// The highest ClothingSet ID is the set just stored.
		int newSet = ids("SELECT ID FROM ClothingSet ORDER BY ID DESC").get(0);
		assertEquals(List.of(trousers), ids("SELECT ClothingID FROM ClothingSetDetail WHERE ClothingSetID=" + newSet));
		assertEquals(1, setsList(d).getCount());
	}

	// The chooser's search filters the grid; a pinch widens the cells and keeps the width.
	@Test
	public void chooserSearchAndPinch() {
		// A null intent shows that the chooser also runs on its own, without the editor.
		ChooseClothingActivity c = start(ChooseClothingActivity.class, null);
		GridView grid = (GridView) c.findViewById(R.id.ClothingGridView);
		shadowOf(c).clickMenuItem(R.id.ChooseClothingSearchItem);
		SearchClothingActivity s = start(SearchClothingActivity.class, next());
		((EditText) s.findViewById(R.id.ClothingTitleEditText)).setText("Shirt");
		// The search screen filters the open grid from 2 clothes down to the 1 whose title
		// matches.
		s.findViewById(R.id.SearchButton).performClick();
		assertEquals(1, grid.getCount());

		// clothingAdapter is static, so the width is read straight from the chooser's adapter;
		// spread pinches the grid by 20.
		int before = ChooseClothingActivity.clothingAdapter.getItemWidth();
		spread(grid, 20);
		int after = ChooseClothingActivity.clothingAdapter.getItemWidth();
		assertTrue(before + " -> " + after, after > before);
		// The widened width is written to the default preferences under ItemWidth, which is how it
		// outlasts the screen.
		assertEquals(after, PreferenceManager.getDefaultSharedPreferences(c).getInt("ItemWidth", 0));
	}

	// Add takes more clothes and Done stores them; a tapped clothing is removed after Yes.
	@Test
	public void editSet() {
		int party = event("Party", now.plusDays(1), 3);
		int set = set(party, shirt);
		DrawerActivity d = drawerAt(2);
		chooseEvent(d, 0);
		// Tapping a set row opens the editor for that set.
		setsList(d).performItemClick(null, 0, 0);
		ManageClothingSetActivity m = start(ManageClothingSetActivity.class, next());
		ListView details = (ListView) m.findViewById(R.id.ClothingSetDetailsListView);
		assertEquals(1, details.getCount());

		m.findViewById(R.id.AddClothingButton).performClick();
		ShadowActivity.IntentForResult open = shadowOf(m).getNextStartedActivityForResult();
		assertStarted(ChooseClothingActivity.class, open.intent);
		// Checking both cells leaves 2 details, not 3, so the shirt already in the set is not
		// added a second time.
		chooseClothing(m, open, 0, 1);
		assertEquals(2, details.getCount());
		// Added clothes stay in the editor only; nothing is stored until Save.
		assertFalse(m.isFinishing());
		m.findViewById(R.id.SaveClothingSetButton).performClick();
		assertTrue(m.isFinishing());
		assertEquals(List.of(shirt, trousers), ids("SELECT ClothingID FROM ClothingSetDetail WHERE ClothingSetID=" + set + " ORDER BY ClothingID"));

		setsList(d).performItemClick(null, 0, 0);
		m = start(ManageClothingSetActivity.class, next());
		details = (ListView) m.findViewById(R.id.ClothingSetDetailsListView);
		// Tapping a detail asks for confirmation; Yes removes the shirt from the list and from the
		// database without a Save.
		details.performItemClick(null, 0, 0);
		yes();
		assertEquals(1, details.getCount());
		assertEquals(List.of(trousers), ids("SELECT ClothingID FROM ClothingSetDetail WHERE ClothingSetID=" + set));
	}

	// A long press and Yes delete the set from every event.
	@Test
	public void deleteSet() {
		int party = event("Party", now.plusDays(1), 3);
		int other = event("Other", now.plusDays(3), 3);
		int set = set(party, shirt);
		// Links the same set to a second event, so the delete can be checked across events.
		AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?,?)", new Object[] { set, other });
		DrawerActivity d = drawerAt(2);
		chooseEvent(d, 0);
		choose(longPress(setsList(d), 0), R.string.Delete);
		yes();
		assertEquals(0, setsList(d).getCount());
		// The set, its details and all of its event links are gone, including the link to Other.
		assertEquals(0, ids("SELECT ID FROM ClothingSet WHERE ID=" + set).size());
		assertEquals(0, ids("SELECT ID FROM ClothingSetDetail WHERE ClothingSetID=" + set).size());
		assertEquals(0, ids("SELECT ID FROM ClothingSetEvent WHERE ClothingSetID=" + set).size());
	}

	// The worn icon lists the events where all of a set's clothes were worn, or says they never were.
	@Test
	public void wornBefore() {
		// Party is in the future and Wedding in the past; on Party's list, row 0 is the shirt set
		// and row 1 is the trousers set.
		int party = event("Party", now.plusDays(1), 3);
		int wedding = event("Wedding", now.minusDays(30), 3);
		set(party, shirt);
		set(wedding, shirt, trousers);
		set(party, trousers);
		DrawerActivity d = drawerAt(2);
		chooseEvent(d, 0);
		worn(d, 0);
		ListView events = (ListView) dialog().findViewById(R.id.EventsListView);
		// The shirt set has two events that hold all of its clothes: Wedding, whose set also has
		// the shirt, comes first, and Party comes second.
		assertEquals(2, events.getCount());
		assertEquals(wedding, (int) ((CalendarEvent) events.getItemAtPosition(0)).getId());

		// With every link removed, no set has an event, so the trousers row gets the never-worn
		// message.
		AssetDatabase.execute(app, "DELETE FROM ClothingSetEvent");
		worn(d, 1);
		assertEquals(s(R.string.YouNeverWearedClothingSet),
				message());
	}

	// Done makes the event from the title and type, links the sets and opens the event; Back there returns to
	// the drawer at the events, and until then Back on What to wear still asks to save changes.
	@Test
	public void doneMakesTheEventAndOpensIt() {
		// The controller is kept so the drawer can be paused, stopped and later restarted around
		// the event screen.
		ActivityController<DrawerActivity> drawer = Robolectric.buildActivity(DrawerActivity.class).setup();
		DrawerActivity d = drawer.get();
		open(d, 2);
		((EditText) d.findViewById(R.id.TitleEditText)).setText("Cinema");
		((Spinner) d.findViewById(R.id.EventTypeSpinner)).setSelection(2);
		// A set with the shirt (cell 0), so that Done has a set to link.
		newSet(d, 0);
		d.findViewById(R.id.SaveClothingSetsButton).performClick();
		int cinema = ids("SELECT ID FROM Event WHERE Title='Cinema' AND UserID=" + userId + " AND ChildID=0").get(0);
		assertEquals(List.of(3), ids("SELECT EventTypeID FROM Event WHERE ID=" + cinema));
		assertEquals(1, ids("SELECT ID FROM ClothingSetEvent WHERE EventID=" + cinema).size());
		// Done saves the event and opens it; ManageEventActivity.currentEvent is the static the
		// event screen reads.
		Intent form = next();
		assertStarted(ManageEventActivity.class, form);
		assertEquals(cinema, (int) ManageEventActivity.currentEvent.getId());
		assertEquals(s(R.string.Saved), ShadowToast.getTextOfLatestToast());

		((EditText) d.findViewById(R.id.TitleEditText)).setText("Cinema 2");
		// Editing the title after a save counts as a change again, so Back asks to save.
		back(d);
		assertEquals(s(R.string.SaveConfirmMessaage), message());
		dialog().dismiss();
		// Stops the drawer the way the event screen covering it would; after Back finishes that
		// screen, the restarted drawer shows the events entry.
		drawer.pause().stop();
		ManageEventActivity m = start(ManageEventActivity.class, form);
		back(m);
		assertTrue(m.isFinishing());
		drawer.restart().start().resume();
		idle();
		assertNotNull(d.findViewById(R.id.EventsListView));
	}

	// Linking: the first new set of a chosen event is linked at once; the same day's events without sets are
	// offered (Yes links them, No does not), events with sets or on other days are not.
	@Test
	public void linkToEventAndSameDayEvents() {
		// All three events fall on one day; sorted by date the chooser lists Dressed, Lunch and
		// Party at 9, 12 and 20 hours, then NextDay, so row 2 is Party.
		DateTime day = now.plusDays(1).withTimeAtStartOfDay();
		int party = event("Party", day.plusHours(20), 3);
		int lunch = event("Lunch", day.plusHours(12), 3);
		int dressed = event("Dressed", day.plusHours(9), 3);
		set(dressed, trousers);
		event("NextDay", day.plusDays(1).plusHours(9), 3);
		DrawerActivity d = drawerAt(2);
		chooseEvent(d, 2);
		next();
		newSet(d, 0);
		int set = ids("SELECT ID FROM ClothingSet ORDER BY ID DESC").get(0);
		// The first new set of a chosen event is linked to it straight away.
		assertEquals(List.of(party), ids("SELECT EventID FROM ClothingSetEvent WHERE ClothingSetID=" + set));
		assertEquals(s(R.string.AddClothingSetToOtherEvents), message());
		// No leaves only Party linked, and the event screen still opens.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of(party), ids("SELECT EventID FROM ClothingSetEvent WHERE ClothingSetID=" + set));
		assertStarted(ManageEventActivity.class, next());

		d.findViewById(R.id.SaveClothingSetsButton).performClick();
		// On Done the offer comes again; Yes adds Lunch, while Dressed, which already has a set,
		// and NextDay, which is on another day, are left out.
		yes();
		assertEquals(List.of(party, lunch), ids("SELECT EventID FROM ClothingSetEvent WHERE ClothingSetID=" + set + " ORDER BY EventID"));
	}

	// Back asks to save only with changes; No leads to the exit dialog, whose Yes closes the app; Yes saves and opens
	// the event, as Done does.
	@Test
	public void discardCheck() {
		DrawerActivity d = drawerAt(2);
		// With nothing changed, Back skips the save question and goes straight to the exit dialog.
		back(d);
		assertEquals(s(R.string.ExitConfirmMessage), message());
		dialog().dismiss();

		((EditText) d.findViewById(R.id.TitleEditText)).setText("Cinema");
		back(d);
		assertEquals(s(R.string.SaveConfirmMessaage), message());
		// Answering No to saving still asks before leaving; Yes there finishes the drawer.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(s(R.string.ExitConfirmMessage), message());
		yes();
		assertTrue(d.isFinishing());

		d = drawerAt(2);
		((EditText) d.findViewById(R.id.TitleEditText)).setText("Cinema");
		back(d);
		// Yes to saving stores the event once and opens it, just as Done does.
		yes();
		assertEquals(1, ids("SELECT ID FROM Event WHERE Title='Cinema'").size());
		assertStarted(ManageEventActivity.class, next());
	}

	// --- the app's paths

	private static ListView setsList(DrawerActivity d) {
		return (ListView) d.findViewById(R.id.ClothingSetsListView);
	}

	/** The choose-event button, then a tap on the chooser's row (events from today on, by date). */
	private void chooseEvent(DrawerActivity d, int row) {
		// Starts the event chooser from the drawer's intent; tapping a row finishes the chooser,
		// and idle runs posted work so the drawer shows the choice.
		d.findViewById(R.id.ChooseEventButton).performClick();
		ChooseEventActivity c = start(ChooseEventActivity.class, next());
		((ListView) c.findViewById(R.id.EventsListView)).performItemClick(null, row, row);
		assertTrue(c.isFinishing());
		idle();
	}

	/** The chooser opened by the set editor: check the cells, Done, Yes, and hand the result back. */
	private void chooseClothing(ManageClothingSetActivity m, ShadowActivity.IntentForResult open, int... cells) {
		// The chooser is started with the editor's own intent so the result matches that request;
		// Done on checked cells asks for confirmation before it finishes with result 1.
		ChooseClothingActivity c = start(ChooseClothingActivity.class, open.intent);
		GridView grid = (GridView) c.findViewById(R.id.ClothingGridView);
		for (int cell : cells)
			grid.performItemClick(null, cell, cell);
		c.findViewById(R.id.ChooseClothingDoneButton).performClick();
		yes();
		assertTrue(c.isFinishing());
		assertEquals(1, shadowOf(c).getResultCode());
		// The result is delivered by hand with a null data intent, so the editor must take the
		// chosen clothes from somewhere other than that intent.
		shadowOf(m).receiveResult(open.intent, 1, null);
		idle();
	}

	/** Add on the what-to-wear screen: a new set of the checked cells. */
	private void newSet(DrawerActivity d, int... cells) {
		// Add opens the editor, which at once asks the chooser for the clothes; after the result
		// the editor finishes and stores the set.
		d.findViewById(R.id.AddClothingSetButton).performClick();
		ManageClothingSetActivity m = start(ManageClothingSetActivity.class, next());
		chooseClothing(m, shadowOf(m).getNextStartedActivityForResult(), cells);
		assertTrue(m.isFinishing());
	}

	private static void worn(DrawerActivity d, int row) {
		ListView sets = setsList(d);
		ViewGroup layout = (ViewGroup) sets.getAdapter().getView(row, null, sets).findViewById(R.id.ClothingSetLinearLayout);
		// The worn icon is the last child of a row's layout, after one picture per clothing, as
		// the three children of a two-clothing row show.
		layout.getChildAt(layout.getChildCount() - 1).performClick();
		idle();
	}

	// --- rows

	/** A stored set of the given clothes, linked to the event. */
	private int set(int eventId, int... clothes) {
		// The new set's ID is read back as the highest ID before any details or links are written.
		AssetDatabase.execute(app, "INSERT INTO ClothingSet (Title) VALUES ('')");
		int set = ids("SELECT ID FROM ClothingSet ORDER BY ID DESC").get(0);
		for (int clothingId : clothes)
			AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetDetail (ClothingSetID, ClothingID) VALUES (?,?)", new Object[] { set, clothingId });
		// Only one event link is written here; more links are inserted directly, as deleteSet
		// does.
		AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?,?)", new Object[] { set, eventId });
		return set;
	}
}
