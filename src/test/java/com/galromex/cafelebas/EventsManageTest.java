/*
 * Drives the event screens through Robolectric and checks both what they show and what they write
 * to the data file. It covers the events list, the event form with its reminders and clothes,
 * event types, alarm and notification handling through WhatToWearService, the generation of
 * regular-event occurrences, reminder times, and the refusals on save. Setup resets the statics
 * that the activities share between screens, such as the current event and the past or future
 * mode. Series are made through CalendarEvent.save; the helpers expected and generated compare
 * sets of dates so that one rule can be checked across every interval type.
 */
package com.galromex.cafelebas;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

import static com.galromex.cafelebas.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Events list, the event form with its reminders and clothes, event types and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class EventsManageTest {

	private Application app;
	private int userId;
	/**
	 * NOW is the fixed clock from AppTestSupport; every relative date below is counted from it.
	 */
	private final DateTime now = NOW;
	private final LocalDate today = NOW.toLocalDate();

	/** A fresh data file, a logged-in user (work days Mon, Tue, Wed, Sat, Sun) and the statics as after a cold start. */
	@Before
	public void signedInUser() throws Exception {
		app = RuntimeEnvironment.getApplication();
		coldStart();
		// The user id goes both into the session, which the screens read, and into the field used
		// by the inserts here.
		userId = UserSession.userId = addUser("Sara", 1);
		UserSession.birthDate = new LocalDate(1990, 1, 1);
		// These static fields keep their values between tests in the same JVM, so each test starts
		// from a new, future-mode form.
		ManageEventActivity.currentEvent = null;
		ManageEventActivity.isPastEvent = ManageEventActivity.returnToCaller = false;
		EventsActivity.showEvents = true;
		EventsActivity.showRegularEvents = false;
		EventsActivity.loadMoreButton = null;
		EventListController.loadMoreButton = null;
		// series() saves through CalendarEvent outside any activity, so its static context is
		// given the application here.
		CalendarEvent.context = app;
	}

	// Upcoming one-off events five a page, Load more, a tap opens, a long press deletes; the Regular
	// events tab shows the repeat text and a long press disables the series.
	@Test
	public void eventsList() throws Exception {
		int[] coming = new int[7];
		// Seven events fall on the next seven days, so the first page of five leaves two for Load
		// more. The past event and the series must not show on this tab.
		for (int i = 0; i < 7; i++)
			coming[i] = event("E" + i, now.plusDays(i + 1), 1);
		event("Gone", now.minusDays(1), 1);
		series("Gym", 3, 0, now.minusDays(2).withTime(8, 0, 0, 0), null);
		DrawerActivity d = drawerAt(3);
		ListView list = (ListView) d.findViewById(R.id.EventsListView);
		View more = d.findViewById(R.id.LoadMoreButton);
		// The list is sorted by time, so the event on the first day comes first.
		assertEquals(coming[0], idAt(list, 0));
		assertLoadsMore(list, more);

		// The row at position 2 is the event on the third day, which the form then receives as
		// currentEvent.
		list.performItemClick(null, 2, 2);
		assertStarted(ManageEventActivity.class, next());
		assertEquals(coming[2], (int) ManageEventActivity.currentEvent.getId());

		choose(longPress(list, 0), R.string.Delete);
		yes();
		// After the delete is confirmed the list reloads, and the event on the second day moves up
		// to the top.
		assertEquals(coming[1], idAt(list, 0));
		assertFalse(ids("SELECT ID FROM Event").contains(coming[0]));

		d.findViewById(R.id.RegularEventsButton).performClick();
		// Only the series shows. Its interval type 3 is shown as the weekly repeat text.
		assertEquals(1, list.getCount());
		assertTrue(rowText(list, 0).contains(AppStrings.getInstance().getLocalizedStringByName("IntervalWeekly")));
		choose(longPress(list, 0), R.string.Disable);
		// Disable asks for no confirmation. It clears Enabled in place, and the row's text then
		// starts with the Disabled label.
		assertEquals(List.of(0), ids("SELECT Enabled FROM RegularEvent"));
		assertTrue(rowText(list, 0).startsWith(s(R.string.Disabled)));
	}

	// New (action bar) opens the form; title, date, time, note and a reminder; a reminder made default is
	// offered to the next new event (the saved one keeps its link to the default, the new one is pending), a
	// deleted one goes; Save stores and arms it; Back with changes asks.
	@Test
	public void newEventWithReminders() {
		DrawerActivity d = drawerAt(3);
		shadowOf(d).clickMenuItem(R.id.NewEventActionBarItem);
		ManageEventActivity m = form(next());
		LocalDate day = today.plusDays(2);
		fill(m, "Dentist", day, 10, 0);
		// The note field only exists on screen once NoteButton has been clicked.
		m.findViewById(R.id.NoteButton).performClick();
		((EditText) m.findViewById(R.id.NoteEditText)).setText("Bring the card");
		m.findViewById(R.id.RemindersButton).performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.RemindersLinearLayout).getVisibility());
		// Adds a reminder 2 hours before (unit 1, type 0) and one 5 minutes before (unit 0, type
		// 1); unit 2 would be days.
		reminder(m, "2", 1, 0, null);
		reminder(m, "5", 0, 1, null);
		ListView reminders = (ListView) m.findViewById(R.id.NotificationsListView);
		assertEquals(2, reminders.getCount());
		((CheckBox) row(reminders, 0).findViewById(R.id.ToggleDefaultCheckBox)).performClick();
		// Ticking the box writes the default template at once, as a row with EventID 0 and
		// RegularEventID 0, before the event is saved.
		assertEquals(1, ids("SELECT ID FROM Notification WHERE IsDefault=1 AND EventID=0 AND RegularEventID=0").size());
		// Tapping a reminder row asks whether to delete it; after yes only the first reminder is
		// left.
		reminders.performItemClick(null, 1, 1);
		yes();
		assertEquals(1, reminders.getCount());

		m.findViewById(R.id.SaveButton).performClick();
		long at = day.toDateTime(new LocalTime(10, 0)).getMillis();
		assertEquals(List.of(at), longs("SELECT DateTime FROM Event WHERE Title='Dentist' AND Note='Bring the card'"));
		// The 2-hour reminder falls 2 × 3,600,000 = 7,200,000 ms before the event's 10:00.
		long remind = at - 2 * 3600000L;
		assertEquals(List.of(remind), longs("SELECT RemindDateTime FROM Notification WHERE EventID>0"));
		// The saved reminder keeps the template's ID in DefaultNotificationID.
		assertEquals(ids("SELECT ID FROM Notification WHERE EventID=0"), ids("SELECT DefaultNotificationID FROM Notification WHERE EventID>0"));
		// The reminder is armed as an RTC_WAKEUP alarm at its exact time; there is only one, hence
		// get(0).
		assertEquals(remind, alarms(AlarmManager.RTC_WAKEUP).get(0).triggerAtTime);
		assertEquals(s(R.string.Saved), ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		// Save leaves the form open. Now that the event is stored, Choose clothing is enabled.
		assertTrue(m.findViewById(R.id.ChooseClothingButton).isEnabled());

		((EditText) m.findViewById(R.id.TitleEditText)).setText("Dentist 2");
		back(m);
		// Back with an unsaved title asks; yes saves the change before finishing, so a row titled
		// Dentist 2 exists.
		yes();
		assertTrue(m.isFinishing());
		assertEquals(1, ids("SELECT ID FROM Event WHERE Title='Dentist 2'").size());

		shadowOf(d).clickMenuItem(R.id.NewEventActionBarItem);
		m = form(next());
		// The next new form starts with one reminder taken from the default template.
		assertEquals(1, ((ListView) m.findViewById(R.id.NotificationsListView)).getCount());
		fill(m, "Checkup", day, 11, 0);
		m.findViewById(R.id.SaveButton).performClick();
		// The reminders of both saved events are pending, IsDone 0.
		assertEquals(List.of(2), ids("SELECT COUNT(*) FROM Notification WHERE EventID>0 AND IsDone=0"));
	}

	// Choose clothing copies a same-day event's sets (one candidate), several go through the event
	// chooser for that day; a tap on the clothes opens the swipe view; with clothes shown it goes to What to wear.
	@Test
	public void clothesForAnEvent() {
		DateTime day = now.plusDays(2).withTime(9, 0, 0, 0);
		// Both events fall on the same day, at 09:00 and 20:00, so the form for one finds the
		// other as a source of clothes.
		int work = event("Work", day, 1);
		int party = event("Party", day.withHourOfDay(20), 3);
		// Clothing 7 belongs to the user, set 5 contains it, and set 5 is linked to Work.
		AssetDatabase.executeWithArgs(app, "INSERT INTO Clothing (ID, Title, RGBColor, ClothingStateID, ClothingTypeID, ImagedClothing, UserID, ChildID) VALUES (7,'Shirt',0,1,1,1,?,0)", new Object[] { userId });
		AssetDatabase.execute(app, "INSERT INTO ClothingSetDetail (ClothingSetID, ClothingID) VALUES (5, 7)");
		AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (5, ?)", new Object[] { work });
		DrawerActivity d = drawerAt(3);
		ListView list = (ListView) d.findViewById(R.id.EventsListView);
		// Position 1 is Party, since Work at 09:00 sorts before it.
		list.performItemClick(null, 1, 1);
		ManageEventActivity m = form(next());
		m.findViewById(R.id.ChooseClothingButton).performClick();
		// With only one same-day event that has sets, a confirmation is shown instead of the
		// chooser; yes copies set 5 onto Party.
		assertEquals(s(R.string.AddClothingSetsFromOtherEventTitle), title(dialog()));
		yes();
		assertEquals(List.of(5), ids("SELECT ClothingSetID FROM ClothingSetEvent WHERE EventID=" + party));
		m.findViewById(R.id.SelectedClothingsLinearLayout).performClick();
		assertStarted(ClothingsSwipeActivity.class, next());
		// The swipe view reads its clothes from a static list, filled here from the clicked
		// event's sets.
		assertEquals(7, (int) ClothingsSwipeActivity.clothings.get(0).getId());
		m.findViewById(R.id.ChooseClothingButton).performClick();
		// Once clothes are shown, the button finishes the form. It passes Party to
		// AddClothingSetController and leaves pending position 2 on the drawer.
		assertTrue(m.isFinishing());
		assertEquals(party, (int) AddClothingSetController.event.getId());
		assertEquals(2, (int) DrawerActivity.instance.pendingPosition);

		// Lunch at 13:00 now sits between Work and Party, and both of those have set 5, so there
		// are two candidates.
		int lunch = event("Lunch", day.withHourOfDay(13), 1);
		// The list is reloaded so the new event takes position 1.
		EventsActivity.loadEvents(true);
		list.performItemClick(null, 1, 1);
		m = form(next());
		m.findViewById(R.id.ChooseClothingButton).performClick();
		yes();
		Intent chooser = next();
		// The chooser is limited to the event's day through InDate, the day's start in
		// milliseconds.
		assertEquals(day.withTimeAtStartOfDay().getMillis(), chooser.getLongExtra("InDate", 0));
		ChooseEventActivity c = start(ChooseEventActivity.class, chooser);
		((ListView) c.findViewById(R.id.EventsListView)).performItemClick(null, 1, 1);
		// Both candidates carry set 5, so either choice links set 5 to Lunch.
		assertEquals(List.of(5), ids("SELECT ClothingSetID FROM ClothingSetEvent WHERE EventID=" + lunch));
	}

	// Settings > Event types lists every type; the last visible one cannot be hidden; a new type is
	// added and offered by the event form; a blank title is refused.
	@Test
	public void eventTypes() {
		// Drawer position 7 is the settings screen that holds the Event types button.
		DrawerActivity d = drawerAt(7);
		d.findViewById(R.id.EventTypesButton).performClick();
		EventTypesActivity t = start(EventTypesActivity.class, next());
		ListView types = (ListView) t.findViewById(R.id.EventTypesListView);
		assertEquals(6, types.getCount());
		// Clicking every visible box in order hides the first five. The sixth is refused, with a
		// message, because it is the last visible type.
		for (int i = 0; i < 6; i++)
			((EventTypeViewHolder) row(types, i).getTag()).visibleBox.performClick();
		assertEquals(s(R.string.AtLeastOneEventType), message());
		assertEquals(List.of(6), ids("SELECT ID FROM EventType WHERE IsVisible=1"));
		assertTrue(((EventTypeViewHolder) row(types, 5).getTag()).visibleBox.isChecked());

		// yes confirms the add dialog with the title typed into its field; the list grows to
		// seven.
		t.findViewById(R.id.AddEventTypeButton).performClick();
		t.titleEditText.setText("Chess club");
		yes();
		assertEquals(7, types.getCount());
		t.findViewById(R.id.AddEventTypeButton).performClick();
		t.titleEditText.setText("  ");
		yes();
		// The refusal message is posted, so the looper is run before it is read.
		idle();
		assertEquals(s(R.string.EnterEventTypeTitle), message());
		assertEquals(7, types.getCount());
		// The visible types are now the system type 6 and the new user-made one.
		assertEquals(List.of(1, 0), ids("SELECT IsSystem FROM EventType WHERE IsVisible=1"));

		drawerAt(3);
		shadowOf(DrawerActivity.instance).clickMenuItem(R.id.NewEventActionBarItem);
		// The form's type spinner offers only the visible types, two of them.
		assertEquals(2, ((Spinner) form(next()).findViewById(R.id.EventTypeSpinner)).getCount());
	}

	// At boot the two repeating alarms are set; the regular-events pass makes the coming days' events
	// with their reminders; the reminders pass arms those due within 24 hours; a reminder shows its
	// notification (clothes not chosen, then not ready) and a tap opens the login.
	@Test
	public void notifications() throws Exception {
		// The series starts 21 hours before NOW with seconds cleared, so its next occurrence is
		// NOW plus 3 hours, and the alarm times compare exactly.
		DateTime start = now.minusDays(1).plusHours(3).withSecondOfMinute(0).withMillisOfSecond(0);
		int gym = series("Gym", 1, 0, start, null);
		// A reminder template tied to the series. Generated occurrences copy it, and the check
		// below shows it falls one hour before each occurrence.
		NotificationSetting template = new NotificationSetting(null, 0, gym, null, null, 0, 0, 1, 1, 1, null, 0, null);
		template.save();
		receive(new Intent("android.intent.action.BOOT_COMPLETED"));
		List<ShadowAlarmManager.ScheduledAlarm> repeating = alarms(AlarmManager.ELAPSED_REALTIME_WAKEUP);
		// The boot broadcast sets two repeating alarms: a 4-hour one for the regular-events pass
		// and a 2-hour one for the reminders pass.
		assertEquals(2, repeating.size());
		for (ShadowAlarmManager.ScheduledAlarm a : repeating)
			if (a.interval == AlarmManager.INTERVAL_HOUR * 4)
				receive(shadowOf(a.operation).getSavedIntent());
		assertEquals(expected(start, null, d -> true), generated(gym));
		List<Long> remind = longs("SELECT RemindDateTime FROM Notification WHERE EventID>0 ORDER BY RemindDateTime");
		assertEquals(generated(gym).size(), remind.size());
		// The first occurrence is at start plus one day, about NOW plus 3 hours, so its reminder
		// is one hour earlier.
		assertEquals(start.plusDays(1).minusHours(1).getMillis(), (long) remind.get(0));

		for (ShadowAlarmManager.ScheduledAlarm a : alarms(AlarmManager.ELAPSED_REALTIME_WAKEUP))
			if (a.interval == AlarmManager.INTERVAL_HOUR * 2)
				receive(shadowOf(a.operation).getSavedIntent());
		List<ShadowAlarmManager.ScheduledAlarm> due = alarms(AlarmManager.RTC_WAKEUP);
		// Only reminders within 24 hours are armed: the first is about 2 hours away, and the next
		// is a day later, about 26 hours away.
		assertEquals(1, due.size());
		assertEquals((long) remind.get(0), due.get(0).triggerAtTime);
		receive(shadowOf(due.get(0).operation).getSavedIntent());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The title goes through reshapeText, so the expected value is reshaped with the current
		// mode.
		assertEquals(AppStrings.getInstance().reshapeText("Gym"), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(s(R.string.ClothingsNotSelectedNotification)));
		// Tapping the notification opens the login screen rather than the event.
		assertStarted(LoginActivity.class, shadowOf(n.contentIntent).getSavedIntent());

		AssetDatabase.execute(app, "INSERT INTO Clothing (ID, Title, RGBColor, ClothingStateID, ClothingTypeID, ImagedClothing) VALUES (7,'Shirt',0,2,1,1)");
		AssetDatabase.execute(app, "INSERT INTO ClothingSetDetail (ClothingSetID, ClothingID) VALUES (5, 7)");
		// A clothing in state 2, placed through set 5 on every generated event, makes the alarm
		// give the not-ready message instead.
		AssetDatabase.execute(app, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) SELECT 5, ID FROM Event");
		receive(shadowOf(due.get(0).operation).getSavedIntent());
		n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(s(R.string.HasUnreadyClothingsNotification)));
	}

	// Regular-event generation per interval type over today and the 7 days after it, none before the start
	// of a series nor after its end.
	@Test
	public void regularEventsPerIntervalType() {
		// 23:59 is late in the day, so today's occurrence is counted as long as NOW comes earlier
		// in the day.
		LocalTime at = new LocalTime(23, 59);
		DateTime early = today.minusDays(9).toDateTime(at);
		// An ICU Persian calendar gives each date's solar day of the month, which is what the
		// monthly rule matches.
		Calendar solar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
		assertGenerated(1, 0, early, null, d -> true);
		// Types 2, 3 and 4 repeat every 2, 7 and 14 days from the start. Type 4 starts 12 days
		// back, so its only date in the window is two days from today.
		assertGenerated(2, 0, early, null, d -> days(early, d) % 2 == 0);
		assertGenerated(3, 0, early, null, d -> days(early, d) % 7 == 0);
		assertGenerated(4, 0, today.minusDays(12).toDateTime(at), null, d -> days(today.minusDays(12).toDateTime(at), d) % 14 == 0);
		DateTime monthly = today.plusDays(3).toDateTime(at);
		// The monthly series starts three days ahead, so only dates with that same solar day of
		// the month can qualify.
		assertGenerated(5, 0, monthly, null, d -> solarDay(solar, d) == solarDay(solar, monthly.toLocalDate()));
		// Type 6 uses the stored interval, here every 3 days.
		assertGenerated(6, 3, early, null, d -> days(early, d) % 3 == 0);
		// Joda numbers Monday as 1, so 0, 1, 2, 5 and 6 are Monday, Tuesday, Wednesday, Saturday
		// and Sunday, the user's work days.
		assertGenerated(7, 0, early, null, d -> ",0,1,2,5,6,".contains("," + (d.getDayOfWeek() - 1) + ","));
		// A series that starts in the future produces nothing before its start.
		assertGenerated(1, 0, today.plusDays(3).toDateTime(at), null, d -> true);
		// A series with an end two days ahead produces nothing after its end.
		assertGenerated(1, 0, early, today.plusDays(2).toDateTime(at), d -> true);

		// A window with a clock change (Tehran, 2022-09-22 00:00 went back to 23:00): each day once, the last too.
		DateTimeUtils.setCurrentMillisFixed(new DateTime(2022, 9, 20, 12, 0).getMillis());
		int daily = series("Daily", 1, 0, new DateTime(2022, 9, 1, 10, 0), null);
		WhatToWearService.processRegularEvents(app, daily);
		TreeSet<LocalDate> days = new TreeSet<LocalDate>();
		for (int i = 21; i <= 27; i++)
			days.add(new LocalDate(2022, 9, i));
		// The 20th's 10:00 comes before the fixed noon, so the window runs from the 21st to the
		// 27th, today plus 7.
		assertEquals(days, generated(daily));
	}

	// Reminder times per unit (minutes and hours before the event's time, days before at the chosen time),
	// for a one-off event and for the occurrences of a regular one.
	@Test
	public void reminderTimesPerUnit() {
		LocalDate day = today.plusDays(2);
		DateTime at = day.toDateTime(new LocalTime(10, 0));
		long[] expected = { at.minusMinutes(30).getMillis(), at.minusHours(2).getMillis(), day.minusDays(1).toDateTime(new LocalTime(18, 0)).getMillis() };
		// Pass 0 saves a one-off event; pass 1 picks spinner position 1, which makes a regular
		// event.
		for (int interval = 0; interval <= 1; interval++) {
			ManageEventActivity.currentEvent = null;
			ManageEventActivity m = form(null);
			fill(m, "Event" + interval, day, 10, 0);
			if (interval == 1)
				select((Spinner) m.findViewById(R.id.IntervalTypeSpinner), 1);
			reminder(m, "30", 0, 0, null);
			reminder(m, "2", 1, 0, null);
			// A days reminder uses the time picked for it: one day before, at 18:00.
			reminder(m, "1", 2, 1, new LocalTime(18, 0));
			m.findViewById(R.id.SaveButton).performClick();
			String event = interval == 0 ? "SELECT ID FROM Event WHERE Title='Event0'"
					: "SELECT ID FROM Event WHERE DateTime=" + at.getMillis() + " AND RegularEventID>0";
			// Ordering by DifUnitID gives minutes, hours, days, matching the order of expected.
			List<Long> times = longs("SELECT RemindDateTime FROM Notification WHERE EventID=(" + event + ") ORDER BY DifUnitID");
			assertEquals("interval type " + interval, List.of(expected[0], expected[1], expected[2]), times);
		}
	}

	// The save refusals: an end date not after the start; a past-mode event at a future time switches to
	// future mode and a future-mode one at a past time to past mode; the free version's limit of two one-off
	// and two regular events sends to payment, and the paid version saves.
	@Test
	public void saveRefusalsAndFreeLimit() {
		ManageEventActivity m = form(null);
		LocalDate day = today.plusDays(3);
		fill(m, "Course", day, 9, 0);
		// Position 3 makes the event repeat, which brings in the end-date button.
		select((Spinner) m.findViewById(R.id.IntervalTypeSpinner), 3);
		// An end on the start day and an end the day before are both refused: the button shows the
		// error and no series is stored.
		for (LocalDate end : new LocalDate[] { day, day.minusDays(1) }) {
			m.findViewById(R.id.ChooseEndDateButton).performClick();
			m.datePicker.setDate(end);
			yes();
			m.findViewById(R.id.SaveButton).performClick();
			assertEquals(s(R.string.InvalidEndDate), ((TextView) m.findViewById(R.id.ChooseEndDateButton)).getError().toString());
			assertEquals(0, ids("SELECT ID FROM RegularEvent").size());
		}

		DrawerActivity d = drawerAt(5);
		shadowOf(d).clickMenuItem(R.id.NewPastEventActionBarItem);
		m = form(next());
		assertEquals(View.GONE, m.findViewById(R.id.FutureLinearLayout).getVisibility());
		fill(m, "Later", today, 23, 59);
		// A past-mode event at 23:59 today is in the future. Save warns, switches to future mode,
		// shows the future section, and still stores the event.
		m.findViewById(R.id.SaveButton).performClick();
		assertEquals(s(R.string.FutureEvent), title(dialog()));
		assertFalse(ManageEventActivity.isPastEvent);
		assertEquals(View.VISIBLE, m.findViewById(R.id.FutureLinearLayout).getVisibility());
		assertEquals(1, ids("SELECT ID FROM Event WHERE Title='Later'").size());

		ManageEventActivity.currentEvent = null;
		m = form(null);
		fill(m, "Earlier", today, 0, 0);
		// A future-mode event at 00:00 today is in the past, so Save warns and switches to past
		// mode.
		m.findViewById(R.id.SaveButton).performClick();
		assertEquals(s(R.string.PastEvent), title(dialog()));
		assertTrue(ManageEventActivity.isPastEvent);

		// Back to future mode, so that the free limit, and not the past check, decides the saves
		// below.
		ManageEventActivity.isPastEvent = false;
		for (int interval = 0; interval <= 1; interval++) {
			if (interval == 1) {
				// Two series already stored make a third regular event go over the free limit.
				series("A", 1, 0, now, null);
				series("B", 1, 0, now, null);
			}
			ManageEventActivity.currentEvent = null;
			m = form(null);
			fill(m, "Third", day, 9, 0);
			select((Spinner) m.findViewById(R.id.IntervalTypeSpinner), interval);
			m.findViewById(R.id.SaveButton).performClick();
			assertStarted(PaymentActivity.class, next());
			// Each refused save opens payment and stores nothing titled Third, as a one-off or as
			// a series.
			assertEquals(0, ids("SELECT ID FROM RegularEvent WHERE Title='Third' UNION SELECT ID FROM Event WHERE Title='Third'").size());
		}
		BillingManager.savePremiumStatus(app, true);
		// Once premium is saved, the same form, left on a repeating choice, saves without starting
		// any activity.
		m.findViewById(R.id.SaveButton).performClick();
		assertNull(next());
		assertEquals(1, ids("SELECT ID FROM RegularEvent WHERE Title='Third'").size());
	}

	// ---- helpers ----

	private void assertGenerated(int type, int interval, DateTime start, DateTime end, Predicate<LocalDate> rule) {
		int id = series("S" + type, type, interval, start, end);
		// The series is saved first and then processed on its own, so generated only sees this
		// series' occurrences.
		WhatToWearService.processRegularEvents(app, id);
		assertEquals("interval type " + type + " from " + start, expected(start, end, rule), generated(id));
	}

	/** The days from today to today + 7 that the rule takes, at the series' time, not before now nor the start, not after the end. */
	private TreeSet<LocalDate> expected(DateTime start, DateTime end, Predicate<LocalDate> rule) {
		TreeSet<LocalDate> days = new TreeSet<LocalDate>();
		for (LocalDate d = today; !d.isAfter(today.plusDays(7)); d = d.plusDays(1)) {
			// Each candidate day is taken at the series' time of day, which is what the
			// not-before-now and start and end checks compare.
			DateTime t = d.toDateTime(start.toLocalTime());
			if (rule.test(d) && !t.isBefore(now) && !t.isBefore(start) && (end == null || !t.isAfter(end)))
				days.add(d);
		}
		return days;
	}

	private TreeSet<LocalDate> generated(int series) {
		TreeSet<LocalDate> days = new TreeSet<LocalDate>();
		for (long t : longs("SELECT DateTime FROM Event WHERE RegularEventID=" + series))
			days.add(new LocalDate(t));
		return days;
	}

	private static int days(DateTime start, LocalDate d) {
		return Days.daysBetween(start.toLocalDate(), d).getDays();
	}

	private static int solarDay(Calendar solar, LocalDate d) {
		// Noon is used so that a clock change at midnight cannot move the instant into the day
		// before.
		solar.setTimeInMillis(d.toDateTimeAtStartOfDay().plusHours(12).getMillis());
		return solar.get(Calendar.DAY_OF_MONTH);
	}

	/** A regular event saved by the app's own CalendarEvent (which sets the stored interval from the type). */
	private int series(String title, int type, int interval, DateTime start, DateTime end) {
		CalendarEvent e = new CalendarEvent();
		e.setTitle(title);
		e.setStartDate(start);
		// A missing end is passed as new DateTime(0), the same EndDateTime 0 that rows inserted
		// directly elsewhere in these tests carry.
		e.setEndDate(end == null ? new DateTime(0) : end);
		e.setEventTypeId(1);
		e.setIntervalTypeId(type);
		e.setInterval(interval);
		e.setUserId(userId);
		e.setChildId(0);
		e.setEnabled(1);
		e.save();
		return e.getId();
	}

	private static ManageEventActivity form(Intent intent) {
		// A null intent opens the form from the current statics: new when currentEvent is null.
		return start(ManageEventActivity.class, intent);
	}

	/** Title, then the date and the time through their own pickers. */
	private static void fill(ManageEventActivity m, String title, LocalDate day, int hour, int minute) {
		((EditText) m.findViewById(R.id.TitleEditText)).setText(title);
		m.findViewById(R.id.ChooseDateButton).performClick();
		// Each picker is set and then confirmed with yes, just as a user would confirm the dialog.
		m.datePicker.setDate(day);
		yes();
		m.findViewById(R.id.ChooseTimeButton).performClick();
		m.timePicker.setCurrentHour(hour);
		m.timePicker.setCurrentMinute(minute);
		yes();
	}

	/** N units before, of a type; for days, the time through the reminder-time button; then Add. */
	private static void reminder(ManageEventActivity m, String n, int unit, int type, LocalTime time) {
		((EditText) m.findViewById(R.id.DifTimeEditText)).setText(n);
		select((Spinner) m.findViewById(R.id.DifUnitSpinner), unit);
		select((Spinner) m.findViewById(R.id.ReminderTypeSpinner), type);
		View timeButton = m.findViewById(R.id.NotificationTimeButton);
		// The reminder-time button is only visible for unit 2, days.
		assertEquals(unit == 2, timeButton.getVisibility() == View.VISIBLE);
		if (time != null) {
			timeButton.performClick();
			m.timePicker.setCurrentHour(time.getHourOfDay());
			m.timePicker.setCurrentMinute(time.getMinuteOfHour());
			yes();
		}
		m.findViewById(R.id.AddNotificationButton).performClick();
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		// The looper is run so that the spinner's selection listener fires before the next step
		// reads its effect.
		idle();
	}

	/** The app's receiver gets the broadcast (the boot, or the intent an alarm was set with). */
	private void receive(Intent intent) {
		// The receiver is called directly. The looper is then run so that anything it posted is
		// done before the asserts.
		new WhatToWearService().onReceive(app, intent);
		idle();
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms(int type) {
		List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (a.type == type)
				found.add(a);
		return found;
	}

	private static View row(ListView list, int position) {
		// A new row view is built from the adapter, so its contents can be read whether or not the
		// list has laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.EventTitleTextView)).getText().toString();
	}
}
