package com.galromex.cafelebas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.galromex.cafelebas.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Weekly program, What I wore, the past-event search and the event chooser. */
@RunWith(RobolectricTestRunner.class)
public class EventsWeekTest {

	private Application app;
	private int userId;
	private final DateTime now = NOW;

	/** A fresh data file and a user logged in by LoginActivity. */
	@Before
	public void loggedIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		coldStart();
		addUser("Sara", 1);
		logIn();
		// The user id is read back from the session that logIn filled, so inserts here belong to
		// the logged-in user.
		userId = UserSession.userId;
		// Search filters live in statics that the list reads and the form restores, so each test
		// starts with none.
		SearchEventsActivity.titleFilter = null;
		SearchEventsActivity.fromDate = SearchEventsActivity.toDate = null;
		SearchEventsActivity.eventTypeFilter = null;
		SearchEventsActivity.selectedEvents = null;
		SearchEventsActivity.checkedDays = null;
	}

	// Week view, tap on a cell, new event at a day and hour, next week, regular program, day view, help.
	@Test
	public void weeklyProgram() {
		DateTime at10 = now.withTime(10, 0, 0, 0);
		int dentist = event("Dentist", at10, 1, 0);
		// A weekly series with event type 4, started a week ago at 08:00, with no occurrence
		// generated yet.
		regular("Gym", at10.minusWeeks(1).withHourOfDay(8), 3, 4);
		WeeklyProgramActivity a = start(WeeklyProgramActivity.class, null);

		assertEquals(1, cell(a, 10, col(at10)).getChildCount());
		cell(a, 10, col(at10)).performClick();
		// Tapping an occupied cell shows a popup; its first row opens the form with request code 0
		// and that event.
		popup().performItemClick(null, 0, 0);
		opened(a, 0);
		assertEquals(dentist, (int) ManageEventActivity.currentEvent.getId());

		// An empty cell opens a new-event form for that day and hour, with no current event.
		cell(a, 3, col(at10)).performClick();
		opened(a, 0);
		assertNull(ManageEventActivity.currentEvent);

		// Next week first generates that week's instances of the regular events.
		a.findViewById(R.id.NextWeekButton).performClick();
		assertEquals(1, cell(a, 8, col(at10)).getChildCount());
		// In the next week's column the generated Gym shows at 8 and the one-off Dentist is gone.
		assertEquals(0, cell(a, 10, col(at10)).getChildCount());

		Spinner mode = (Spinner) a.findViewById(R.id.ProgramTypeSpinner);
		// Mode 1 shows the regular program: the series at 8, no one-off events.
		mode.setSelection(1);
		idle();
		assertEquals(1, cell(a, 8, col(at10)).getChildCount());
		assertEquals(0, cell(a, 10, col(at10)).getChildCount());

		mode.setSelection(2);
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.DayNavigationLinearLayout).getVisibility());
		// The day view starts on today, its single column 0, where Dentist sits at 10.
		assertEquals(1, cell(a, 10, 0).getChildCount());
		a.findViewById(R.id.NextDayButton).performClick();
		assertEquals(0, cell(a, 10, 0).getChildCount());
		cell(a, 10, 0).performClick();
		// A cell in the day view opens the form with request code 2.
		opened(a, 2);

		AlertDialog before = dialog();
		shadowOf(a).clickMenuItem(R.id.WeeklyProgramHelpItem);
		// The help item shows a new dialog, not the last one shown.
		assertNotSame(before, dialog());
		assertTrue(dialog().isShowing());
	}

	// Past events newest first, five a page, Load more, a tap opens in past mode, a long press deletes.
	@Test
	public void whatIWore() {
		int[] past = new int[7];
		// Past events are one to seven days back, and the newest, past[6], comes first. Row 4 is
		// past[2], the last one on the first page.
		for (int i = 0; i < 7; i++)
			past[i] = event("Past" + i, now.minusDays(7 - i), 1, 0);
		event("Coming", now.plusDays(1), 1, 0);
		DrawerActivity d = drawerAt(5);
		ListView list = (ListView) d.findViewById(R.id.EventsListView);
		View more = d.findViewById(R.id.LoadMoreButton);
		assertEquals(past[6], idAt(list, 0));
		assertEquals(past[2], idAt(list, 4));
		assertLoadsMore(list, more);

		list.performItemClick(null, 0, 0);
		assertStarted(ManageEventActivity.class, next());
		assertTrue(ManageEventActivity.isPastEvent);
		assertEquals(past[6], (int) ManageEventActivity.currentEvent.getId());

		choose(longPress(list, 1), R.string.Delete);
		yes();
		// Deleting row 1, past[5], moves past[4] up into its place.
		assertEquals(past[4], idAt(list, 1));
		assertFalse(ids("SELECT ID FROM Event").contains(past[5]));
	}

	// Title, from and to date each through its own picker, regular events through the chooser; Search
	// filters What I wore, Remove filters clears.
	@Test
	public void searchPastEvents() {
		int gym = regular("Gym", now.minusWeeks(3).withTime(8, 0, 0, 0), 3, 4);
		// Only this Gym row is linked to the series; the Gym row 20 days back is not.
		int gymDone = event("Gym", now.minusDays(7).withTime(8, 0, 0, 0), 4, gym);
		event("Gym", now.minusDays(20), 4, 0);
		event("Party", now.minusDays(3), 3, 0);
		DrawerActivity d = drawerAt(5);
		ListView list = (ListView) d.findViewById(R.id.EventsListView);
		// The list shows the three past one-off rows; the series itself is not a row.
		assertEquals(3, list.getCount());

		SearchEventsActivity s = openSearch(d);
		((EditText) s.findViewById(R.id.EventTitleEditText)).setText("gym");
		pickDate(s, R.id.ChooseFromDateButton, now.minusDays(10));
		pickDate(s, R.id.ChooseToDateButton, now.minusDays(1));
		// Each picked date is stored as a LocalDate in the static filter.
		assertEquals(now.minusDays(10).toLocalDate(), SearchEventsActivity.fromDate);
		assertEquals(now.minusDays(1).toLocalDate(), SearchEventsActivity.toDate);

		s.findViewById(R.id.ChooseRegularEventButton).performClick();
		Intent chooser = next();
		// The chooser is opened for regular events with multiple selection.
		assertTrue(chooser.getBooleanExtra("RegularEventMode", false) && chooser.getBooleanExtra("MultiSelectionMode", false));
		ChooseEventActivity c = start(ChooseEventActivity.class, chooser);
		ListView rows = (ListView) c.findViewById(R.id.EventsListView);
		assertEquals(1, rows.getCount());
		rows.performItemClick(null, 0, 0);
		// In multiple selection a tap only toggles a row; OK finishes and writes the choice back
		// into the search form.
		assertFalse(c.isFinishing());
		c.findViewById(R.id.ChooseEventOkButton).performClick();
		assertTrue(c.isFinishing());
		assertEquals(gym, (int) SearchEventsActivity.selectedEvents[0].getId());
		assertTrue(((EditText) s.findViewById(R.id.RegularEventTitleEditText)).getText().toString().contains("Gym"));

		s.findViewById(R.id.SearchButton).performClick();
		assertTrue(s.isFinishing());
		// The title match ignores case, the 10 to 1 day range drops the 20-day-old Gym, and the
		// series filter drops any unlinked row, leaving gymDone.
		assertEquals(1, list.getCount());
		assertEquals(gymDone, idAt(list, 0));

		SearchEventsActivity again = openSearch(d);
		// A reopened search restores its fields from the statics.
		assertEquals("gym", ((EditText) again.findViewById(R.id.EventTitleEditText)).getText().toString());
		again.findViewById(R.id.RemoveFiltersButton).performClick();
		assertEquals("", ((EditText) again.findViewById(R.id.EventTitleEditText)).getText().toString());
		assertNull(SearchEventsActivity.toDate);
		assertNull(SearchEventsActivity.selectedEvents);
		again.findViewById(R.id.SearchButton).performClick();
		// After Remove filters, the search shows all three rows again.
		assertEquals(3, list.getCount());
	}

	// The chooser's other modes: one event a tap (default), and InDate, that day's events with clothing sets.
	@Test
	public void chooseEventModes() {
		int coming = event("Coming", now.plusDays(2), 1, 0);
		event("Gone", now.minusDays(2), 1, 0);
		final Object[] got = new Object[1];
		ChooseEventActivity.setResultCallback(new ResultCallback() {
			public void onResult(Object result) { got[0] = result; }
		});
		ChooseEventActivity c = start(ChooseEventActivity.class, null);
		ListView rows = (ListView) c.findViewById(R.id.EventsListView);
		// The default mode lists only upcoming events; a tap hands the event to the callback and
		// finishes.
		assertEquals(1, rows.getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(coming, (int) ((CalendarEvent) got[0]).getId());
		assertTrue(c.isFinishing());

		DateTime day = now.plusDays(2).withTimeAtStartOfDay();
		int dressed = event("Dressed", day.plusHours(9), 1, 0);
		AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?,?)", new Object[] { 1, dressed });
		ChooseEventActivity.setResultCallback(new ResultCallback() {
			public void onResult(Object result) { got[0] = result; }
		});
		c = start(ChooseEventActivity.class, new Intent(app, ChooseEventActivity.class).putExtra("InDate", day.getMillis()));
		rows = (ListView) c.findViewById(R.id.EventsListView);
		// InDate lists only that day's events that have a clothing set, so Coming, on the same day
		// without one, is left out.
		assertEquals(1, rows.getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(dressed, (int) ((CalendarEvent) got[0]).getId());
	}

	// The search condition: a quote in the title, the type, the weekdays (none added when all are checked), and the
	// To date (its whole day, not the next midnight).
	@Test
	public void searchCondition() {
		DateTime saturday = now.minusWeeks(1).withDayOfWeek(6).withTime(18, 0, 0, 0);
		// The same title on Sunday and on Monday at 00:00, another type, and another title
		// surround the single Saturday match.
		int match = event("Ali's party", saturday, 3, 0);
		event("Ali's party", saturday.plusDays(1), 3, 0);
		event("Ali's party", saturday.plusDays(2).withTimeAtStartOfDay(), 3, 0);
		event("Ali's party", saturday.minusDays(7), 1, 0);
		event("Party", saturday.minusDays(14), 3, 0);
		final String[] condition = new String[1];
		SearchEventsActivity.resultCallback = new ResultCallback() {
			public void onResult(Object result) { condition[0] = (String) result; }
		};
		SearchEventsActivity s = start(SearchEventsActivity.class, null);
		((EditText) s.findViewById(R.id.EventTitleEditText)).setText("ali's");
		for (int i = 0; i < s.eventTypes.size(); i++)
			if (((LabeledKey) s.eventTypes.get(i)).getKey() == 3)
				s.eventTypeSpinner.setSelection(i);
		s.weekDaysBox.setSelectAllChecked(false);
		// Leaving only value 6 checked keeps the Saturday row and drops the Sunday one.
		s.weekDaysBox.setValueChecked(6, true);
		s.findViewById(R.id.SearchButton).performClick();
		assertEquals(List.of(match), ids("SELECT ID FROM Event WHERE " + condition[0]));

		s = start(SearchEventsActivity.class, null);
		s.weekDaysBox.setSelectAllChecked(true);
		pickDate(s, R.id.ChooseToDateButton, saturday.plusDays(1));
		s.findViewById(R.id.SearchButton).performClick();
		assertFalse(condition[0].contains("WeekDay"));
		// The title and type are kept from the first search. The To date covers all of Sunday but
		// not Monday 00:00, so the Saturday and Sunday rows are left.
		assertEquals(2, ids("SELECT ID FROM Event WHERE " + condition[0]).size());
	}

	// The week runs from Saturday 00:00 to Friday 23:59:59.999, a day from 00:00 to 23:59:59.999, by the calendar.
	@Test
	public void weekAndDayWindows() {
		// col(now) is the number of days since Saturday, so this gives the week's first instant.
		DateTime saturday = now.withTimeAtStartOfDay().minusDays(col(now));
		event("first", saturday, 1, 0);
		event("last", saturday.plusDays(7).minusMillis(1), 1, 0);
		event("before", saturday.minusMillis(1), 1, 0);
		event("after", saturday.plusDays(7), 1, 0);
		WeeklyProgramActivity a = start(WeeklyProgramActivity.class, null);
		assertEquals(1, cell(a, 0, 0).getChildCount());
		assertEquals(1, cell(a, 23, 6).getChildCount());
		// The millisecond-outside events add no marker, so only first and last count.
		assertEquals(2, markers(a));

		((Spinner) a.findViewById(R.id.ProgramTypeSpinner)).setSelection(2);
		idle();
		// Stepping back col(now) days reaches Saturday. One step more reaches the Friday before,
		// whose 23:59:59.999 event is in hour 23.
		for (int i = 0; i < col(now); i++)
			a.findViewById(R.id.PreviousDayButton).performClick();
		assertEquals(1, cell(a, 0, 0).getChildCount());
		assertEquals(1, markers(a));
		a.findViewById(R.id.PreviousDayButton).performClick();
		assertEquals(1, cell(a, 23, 0).getChildCount());
		assertEquals(1, markers(a));

		// A week whose Tuesday has no midnight (Tehran, 2022-03-22 00:00 became 01:00): the week and that day
		// still end at the next calendar day's start, and Next day reaches the Tuesday.
		DateTimeUtils.setCurrentMillisFixed(new DateTime(2022, 3, 21, 12, 0).getMillis());
		event("tuesday", new DateTime(2022, 3, 22, 23, 30), 1, 0);
		event("wednesday", new DateTime(2022, 3, 23, 0, 30), 1, 0);
		event("next week", new DateTime(2022, 3, 26, 0, 30), 1, 0);
		a = start(WeeklyProgramActivity.class, null);
		// Tuesday and Wednesday fall inside the week and the Saturday the 26th does not; Saturday
		// 00:00 is empty.
		assertEquals(2, markers(a));
		assertEquals(0, cell(a, 0, 0).getChildCount());
		((Spinner) a.findViewById(R.id.ProgramTypeSpinner)).setSelection(2);
		idle();
		a.findViewById(R.id.NextDayButton).performClick();
		// From Monday, one Next day reaches the Tuesday: its 23:30 event is in hour 23, and
		// Wednesday's 00:30 is not counted.
		assertEquals(1, cell(a, 23, 0).getChildCount());
		assertEquals(1, markers(a));
	}

	// A popup row opens the tapped cell's event (not the week's first); user-made types show their own title.
	@Test
	public void popupRows() {
		event("Early", now.withTime(7, 0, 0, 0), 1, 0);
		int late = event("Late", now.withTime(9, 0, 0, 0), 1, 0);
		AssetDatabase.executeWithArgs(app, "INSERT INTO EventType (Title, IsSystem, IsVisible) VALUES (?,0,1)", new Object[] { "Chess club" });
		// The newest EventType row is the user-made type just inserted.
		int chessType = ids("SELECT ID FROM EventType ORDER BY ID DESC").get(0);
		int chess = regular("Chess", now.minusWeeks(1).withTime(17, 0, 0, 0), 3, chessType);
		WeeklyProgramActivity a = start(WeeklyProgramActivity.class, null);
		cell(a, 9, col(now)).performClick();
		// The popup lists the tapped cell's events, so its first row is Late at 9, not Early at 7.
		popup().performItemClick(null, 0, 0);
		opened(a, 0);
		assertEquals(late, (int) ManageEventActivity.currentEvent.getId());

		((Spinner) a.findViewById(R.id.ProgramTypeSpinner)).setSelection(1);
		idle();
		cell(a, 17, col(now)).performClick();
		ListView rows = popup();
		View row = rows.getAdapter().getView(0, null, rows);
		// A user-made type's row starts with that type's own title.
		assertTrue(((TextView) row.findViewById(R.id.EventTitleTextView)).getText().toString().startsWith("Chess club"));
		rows.performItemClick(null, 0, 0);
		// A popup row in the regular view opens the series with request code 1.
		opened(a, 1);
		assertEquals(chess, (int) ManageEventActivity.currentEvent.getId());
	}

	private int regular(String title, DateTime start, int intervalTypeId, int typeId) {
		// Inserted directly, with Interval 7 and an EndDateTime of 0, and no occurrences
		// generated.
		AssetDatabase.executeWithArgs(app, "INSERT INTO RegularEvent (Title, StartDateTime, EndDateTime, EventTypeID, IntervalTypeID, Interval, UserID, ChildID, Enabled, Note) VALUES (?,?,0,?,?,7,?,0,1,'')",
				new Object[] { title, start.getMillis(), typeId, intervalTypeId, userId });
		// The newest ID is the row just inserted.
		return ids("SELECT ID FROM RegularEvent ORDER BY ID DESC").get(0);
	}

	/** The grid column of a date: Saturday is column 0. */
	private static int col(DateTime date) {
		// Joda numbers Monday 1 to Sunday 7: Saturday 6 becomes 0, Sunday 7 becomes 1, and Friday
		// 5 becomes 6.
		return (date.getDayOfWeek() + 1) % 7;
	}

	private static LinearLayout cell(Activity a, int hour, int column) {
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.ProgramLinearLayout);
		// Each hour row's first child is not a day column, so day column c is child c + 1.
		return (LinearLayout) ((ViewGroup) rows.getChildAt(hour)).getChildAt(column + 1);
	}

	private static int markers(Activity a) {
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.ProgramLinearLayout);
		int n = 0;
		for (int h = 0; h < rows.getChildCount(); h++)
			for (int c = 1; c < ((ViewGroup) rows.getChildAt(h)).getChildCount(); c++)
				n += ((ViewGroup) ((ViewGroup) rows.getChildAt(h)).getChildAt(c)).getChildCount();
		return n;
	}

	private static ListView popup() {
		// Reads the list from the most recent dialog, the popup that the cell tap just opened.
		return (ListView) dialog().findViewById(R.id.EventsListView);
	}

	private static void opened(Activity a, int requestCode) {
		// Grid clicks start the form for a result, so the request code shows which view opened it.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertStarted(ManageEventActivity.class, started.intent);
		assertEquals(requestCode, started.requestCode);
	}

	private static SearchEventsActivity openSearch(DrawerActivity d) {
		shadowOf(d).clickMenuItem(R.id.SearchEventsItem);
		return start(SearchEventsActivity.class, next());
	}

	private static void pickDate(SearchEventsActivity s, int button, DateTime date) {
		s.findViewById(button).performClick();
		// Opening the picker must leave the search form open, so the chosen date goes back into
		// it.
		assertFalse(s.isFinishing());
		s.datePicker.setDate(date.toLocalDate());
		yes();
	}
}
