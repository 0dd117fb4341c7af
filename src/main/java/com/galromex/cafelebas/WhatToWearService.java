/*
 * Schedules and delivers event reminders through AlarmManager broadcasts sent back to this same
 * receiver. Two repeating alarms drive the cycle. One expands enabled regular (recurring) events
 * into concrete Event rows and reminder rows for the coming week. The other arms one-shot alarms
 * for reminders due within a day. When a one-shot alarm fires, onReceive reads the reminder and
 * its event from the database and posts a notification whose text depends on the reminder type,
 * and the boot broadcast reinstalls the repeating alarms.
 */
package com.galromex.cafelebas;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class WhatToWearService extends BroadcastReceiver {

	public static String eventNotificationAction = "ACTION_EVENT_NOTIFICATION";
	public static String setNotificationsAction = "ACTION_SET_NOTIFICATIONS";
	public static String processRegularEventsAction = "ACTION_PROCESS_REGULAR_EVENTS";

	AppStrings stringResolver;
	AppSettings typefaceHelper;

	/**
	 * Returns 0 without scheduling when the reminder time is already past; otherwise it returns
	 * the notification ID. That ID is also the PendingIntent request code, so with
	 * FLAG_UPDATE_CURRENT, scheduling the same reminder again replaces its earlier alarm instead
	 * of adding a second one.
	 */
	public static int scheduleNotification(Context context,
			NotificationSetting notification) {
		if (notification.getRemindDateTime() < DateTime.now().getMillis()) {
			return 0;
		}

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context, WhatToWearService.class);
		Bundle b = new Bundle();
		// The ID travels as a string because onReceive reads it back with getString and parses it.
		b.putString("NotificationID",
				"" + notification.getNotificationId());
		alarmIntent.putExtras(b);
		alarmIntent.setAction(eventNotificationAction);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				notification.getNotificationId(), alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				notification.getRemindDateTime(), pendingIntent);
		return notification.getNotificationId();
	}

	public static int scheduleAlarm(Context context, DateTime dateTime,
			String actionName, int requestCode, Bundle args) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context, WhatToWearService.class);
		alarmIntent.putExtras(args);
		alarmIntent.setAction(actionName);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime.getMillis(),
				pendingIntent);
		return requestCode;
	}

	/**
	 * keys and values are parallel arrays, so values needs at least as many entries as keys.
	 */
	public static int scheduleAlarmWithExtras(Context context, DateTime dateTime,
			String actionName, int requestCode, String[] keys, String[] values) {
		Bundle args = new Bundle();
		for (int i = 0; i < keys.length; i++) {
			args.putString(keys[i], values[i]);
		}
		return scheduleAlarm(context, dateTime, actionName, requestCode, args);
	}

	/**
	 * Request codes -1 and -2 keep these two PendingIntents apart from each other, and calling
	 * this again replaces both alarms instead of stacking them. With ELAPSED_REALTIME_WAKEUP, the
	 * first triggers are 60 s and 30 s after boot, so on a device that has been up longer they
	 * fire right away.
	 */
	public static void scheduleRepeatingAlarms(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, WhatToWearService.class);
		i.setAction(setNotificationsAction);
		PendingIntent pi = PendingIntent.getBroadcast(context, -1, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				60000L, AlarmManager.INTERVAL_HOUR * 2, pi);

		i = new Intent(context, WhatToWearService.class);
		i.setAction(processRegularEventsAction);
		pi = PendingIntent.getBroadcast(context, -2, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				30000L, AlarmManager.INTERVAL_HOUR * 4,
				pi);
	}

	/**
	 * Loads the Notification row, then its Event, and builds the text. Reminder type 0 gives only
	 * the when phrase ("Today at 09:30", "Tomorrow at ..." or a formatted date). Type 1 adds
	 * whether the clothing chosen for the event is ready, and any other type leaves the text
	 * empty. If either row is missing, nothing is posted, and stringResolver must already be set,
	 * which onReceive does first.
	 */
	private void showNotification(Context context, int notificationId) {
		NotificationManager mNotifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		DatabaseHolder db = new DatabaseHolder();

		Cursor c = AssetDatabase
				.queryWithArgs(
						context,
						"SELECT ID, EventID, DateTime, RemindDateTime, IsSystem, IsDone, TimeDif, DifUnitID, ReminderTypeID, Time, IsDefault, DefaultNotificationID, RegularEventID FROM Notification WHERE ID=?",
						new String[] { ((Integer) notificationId).toString() },
						db);
		if (c.moveToFirst()) {
			NotificationSetting ns = new NotificationSetting(c.getInt(0), c.getInt(1), c.getInt(12), c.getLong(2), c.getLong(3), c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8), c.getLong(9), c.getInt(10), c.getInt(11));
			// The holder's database is closed after each cursor and reopened by the next query, so
			// one holder serves every lookup.
			c.close();
			db.database.close();
			c = AssetDatabase.queryWithArgs(context, "SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event WHERE ID=?", new String[] { ns.getEventId() + "" }, db);
			if (c.moveToFirst()) {
				CalendarEvent ev = new CalendarEvent(c.getInt(0), c.getString(1), c.getLong(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6), c.getString(7));
				c.close();
				db.database.close();
				String msg = "";
				if (ns.getReminderTypeId() == 0) {
					if (ev.getStartDate().toLocalDate().equals(LocalDate.now()))
						msg = stringResolver.getLocalizedString(R.string.Today) + " " + stringResolver.getLocalizedString(R.string.AtTime) + " " + DateFormatter.formatTime(ev.getStartDate());
					else if (ev.getStartDate().toLocalDate().equals(LocalDate.now().plusDays(1)))
						msg = stringResolver.getLocalizedString(R.string.Tomorrow) + " " + stringResolver.getLocalizedString(R.string.AtTime) + " " + DateFormatter.formatTime(ev.getStartDate());
					else
						msg = stringResolver.reshapeText(DateFormatter.formatDate(context, ev.getStartDate())) + " " + stringResolver.getLocalizedString(R.string.AtTime) + " " + DateFormatter.formatTime(ev.getStartDate());
				}
				else if (ns.getReminderTypeId() == 1) {
					String prefix;
					if (ev.getStartDate().toLocalDate().equals(LocalDate.now()))
						prefix = stringResolver.getLocalizedString(R.string.Today) + " " + stringResolver.getLocalizedString(R.string.AtTime) + " " + DateFormatter.formatTime(ev.getStartDate());
					else if (ev.getStartDate().toLocalDate().equals(LocalDate.now().plusDays(1)))
						prefix = stringResolver.getLocalizedString(R.string.Tomorrow) + " " + stringResolver.getLocalizedString(R.string.AtTime) + " " + DateFormatter.formatTime(ev.getStartDate());
					else
						prefix = stringResolver.reshapeText(DateFormatter.formatDate(context, ev.getStartDate())) + " " + stringResolver.getLocalizedString(R.string.AtTime) + " " + DateFormatter.formatTime(ev.getStartDate());
					// Collects every clothing item in the clothing sets attached to this event.
					c = AssetDatabase.queryWithArgs(context, "SELECT ID, Title,RGBColor,ClothingStateID,ClothingTypeID FROM Clothing WHERE ID IN (SELECT ClothingID FROM ClothingSetEvent INNER JOIN ClothingSetDetail ON ClothingSetEvent.ClothingSetID=ClothingSetDetail.ClothingSetID WHERE EventID=?)", new String[] { ev.getId() + "" }, db);
					List<Clothing> clts = new ArrayList<Clothing>();
					while (c.moveToNext()) {
						Clothing clt = new Clothing();
						clt.setId(c.getInt(0));
						clt.setTitle(c.getString(1));
						clt.setRgbColor(c.getInt(2));
						clt.setStateId(c.getInt(3));
						clt.setTypeId(c.getInt(4));
						clts.add(clt);
					}
					c.close();
					db.database.close();
					// No linked clothing means none was picked; otherwise a single unready item is
					// enough for the warning text.
					if (clts.size() == 0)
						msg = prefix + " - " + stringResolver.getLocalizedString(R.string.ClothingsNotSelectedNotification);
					else {
						// Any ClothingStateID other than 1 counts as not ready.
						boolean hasUnready = false;
						for (int i = 0; i < clts.size(); i++) {
							if (clts.get(i).getStateId() != 1) {
								hasUnready = true;
								break;
							}
						}
						if (hasUnready)
							msg = prefix + " - " + stringResolver.getLocalizedString(R.string.HasUnreadyClothingsNotification);
						else
							msg = prefix + " - " + stringResolver.getLocalizedString(R.string.AllClothingsAreReadyNotification);
					}
				}

		    	Intent backIntent = new Intent(context, LoginActivity.class);
		    	// The request code notificationId keeps each notification's tap intent separate,
		    	// and tapping it opens the login screen.
		    	PendingIntent backPendingIntent = PendingIntent.getActivity(context, notificationId, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		    	RemoteViews customView = null;

		    	android.support.v4.app.NotificationCompat.Builder nb = new android.support.v4.app.NotificationCompat.Builder(context)
		    		.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(ev.getLocalizedTitle())
					.setContentText(msg)
					.setDefaults(Notification.DEFAULT_LIGHTS + Notification.DEFAULT_SOUND
						+ Notification.DEFAULT_VIBRATE);
		    	if (customView != null)
		    		nb.setContent(customView);

		    	nb.setContentIntent(backPendingIntent);

		    	Notification n = nb.build();
		    	if (customView != null)
		    		n.contentView = customView;
		    	// Auto-cancel removes the notification once it is tapped. Posting under
		    	// notificationId replaces the notification rather than duplicating it if the same
		    	// alarm fires again.
		    	n.flags |= Notification.FLAG_AUTO_CANCEL;
				mNotifyMgr.notify(notificationId, n);
			}
			else
			{
				c.close();
				db.database.close();
			}
		}
		else
		{
			c.close();
			db.database.close();
		}
	}

	/**
	 * Expands regular events over one week from now; a null ID means all enabled ones.
	 */
	public static void processRegularEvents(Context context, Integer regularEventId) {
		createRegularEventNotifications(context, regularEventId, DateTime.now(), DateTimeConstants.MILLIS_PER_WEEK);
	}

	/**
	 * Walks each calendar day from the start of fromDate's day to the day window/MILLIS_PER_DAY
	 * days later, with both ends included, so a one-week window covers eight days. For each
	 * matching day it creates the Event at the series' start time of day and copies the series'
	 * template reminders onto it. Occurrences that already have an Event are skipped.
	 */
	public static void createRegularEventNotifications(Context context, Integer regularEventId, DateTime fromDate, long window) {
		// reg keeps the outer series cursor's database open through the loop, while db is opened
		// and closed around each inner query.
		DatabaseHolder reg = new DatabaseHolder();
		DatabaseHolder db = new DatabaseHolder();

		long nowMillis = DateTime.now().getMillis();
		
		long fromMillis = fromDate.withTimeAtStartOfDay().getMillis();
		long toMillis = fromDate.toLocalDate().plusDays((int) (window / DateTimeConstants.MILLIS_PER_DAY)).toDateTimeAtStartOfDay().getMillis();
		
		Cursor rets;
		// A series qualifies when it starts by the window's end and either has no end date (0) or
		// ends on or after the window's start.
		if (regularEventId == null)
			rets = AssetDatabase.queryWithArgs(context, "SELECT ID, Title, EventTypeID, StartDateTime, IntervalTypeID, Interval, UserID, ChildID, EndDateTime, Note FROM RegularEvent WHERE StartDateTime<=? AND (EndDateTime>=? OR EndDateTime=0) AND Enabled=1", new String[] { toMillis + "", fromMillis + "" }, reg);
		else
			rets = AssetDatabase.queryWithArgs(context, "SELECT ID, Title, EventTypeID, StartDateTime, IntervalTypeID, Interval, UserID, ChildID, EndDateTime, Note FROM RegularEvent WHERE ID=? AND StartDateTime<=? AND (EndDateTime>=? OR EndDateTime=0) AND Enabled=1", new String[] { regularEventId + "", toMillis + "", fromMillis + "" }, reg);
		while (rets.moveToNext()) {
			DateTime st = new DateTime(rets.getLong(3));
			LocalTime lt = st.toLocalTime();
			long startDayMillis = st.withTimeAtStartOfDay().getMillis();
			// This is the offset from midnight of the start instant; 08:15 gives 29,700,000 ms.
			// Reminders not in day units are placed relative to it.
			long startTimeOfDayMillis = st.getMillis() - startDayMillis;
			int intervalTypeId = rets.getInt(4);
			int interval = rets.getInt(5);
			int uid = rets.getInt(6);
			int cid = rets.getInt(7);
			// Joda's ISO day of week runs from Monday=1 to Sunday=7, so dow is 0 for Monday
			// through 6 for Sunday, the numbering the work-day string uses. It advances with i in
			// the loop header.
			int dow = new DateTime(fromMillis).getDayOfWeek() - 1;
			// Stepping by LocalDate rather than adding 24 hours keeps i on local midnights across
			// daylight-saving changes.
			for (long i = fromMillis; i <= toMillis; i = new LocalDate(i).plusDays(1).toDateTimeAtStartOfDay().getMillis(), dow = (dow + 1) % 7) {
				boolean flag = false;
				// Type 5 matches when the calendar day of month, as given by DateFormatter, equals
				// interval.
				if (intervalTypeId == 5) {
					if (DateFormatter.getDayOfMonthForCalendar(context, new DateTime(i)) == interval)
						flag = true;
				}
				else if (intervalTypeId == 7) {
					// Work days are stored as ",d1,d2,...," for the child or the user
					String wds = null;
					// A child's work days are used when the series has a child, and a missing row
					// skips the day.
					if (cid > 0) {
						Cursor c = AssetDatabase.queryWithArgs(context, "SELECT WorkDays FROM Child WHERE ID=?", new String[] { cid + "" }, db);
						if (!c.moveToFirst()) {
							c.close();
							db.database.close();
							continue;
						}
						wds = c.getString(0);
						c.close();
						db.database.close();
					}
					else {
						Cursor c = AssetDatabase.queryWithArgs(context, "SELECT WorkDays FROM User WHERE ID=?", new String[] { uid + "" }, db);
						if (!c.moveToFirst()) {
							c.close();
							db.database.close();
							continue;
						}
						wds = c.getString(0);
						c.close();
						db.database.close();
					}
					// Delimiters on both sides prevent a partial match: ",0,2,4," with dow 2
					// matches through ",2,".
					if (wds.contains("," + dow + ","))
						flag = true;
				}
				else {
					// Other types repeat every interval days counted from the series' start day,
					// so interval 7 with a Monday start matches every Monday.
					long days = Days.daysBetween(new LocalDate(startDayMillis), new LocalDate(i)).getDays();
					if (days % interval == 0)
						flag = true;
				}
				if (flag) {
					long t = new LocalDate(i).toDateTime(lt).getMillis();
					// Later days are always later times, so once past a nonzero end date the rest
					// of the window is abandoned.
					if (rets.getLong(8) > 0 && t > rets.getLong(8))
						break;
					// Skips occurrences already in the past, or before the series' own start
					// instant on its first day.
					if (t < nowMillis || t < rets.getLong(3))
						continue;
					// Skips the day if an Event with this series ID and exact time already exists,
					// so the four-hourly reruns create no duplicates.
					Cursor c = AssetDatabase.queryWithArgs(context, "SELECT ID FROM Event WHERE RegularEventID=? AND DateTime=?", new String[] { rets.getInt(0) + "", t + "" }, db);
					if (c.moveToFirst()) {
						c.close();
						db.database.close();
						continue;
					}
					c.close();
					db.database.close();
					CalendarEvent ev = new CalendarEvent(null, rets.getString(1), t, rets.getInt(2), rets.getInt(0), uid, cid, rets.getString(9));
					// The event is saved before the reminders because they take their EventID from
					// ev.getId().
					ev.save();
					// Template reminders are the series' rows with EventID 0.
					Cursor ns = AssetDatabase.queryWithArgs(context, "SELECT ID, EventID, DateTime, RemindDateTime, IsSystem, IsDone, TimeDif, DifUnitID, ReminderTypeID, Time, IsDefault, DefaultNotificationID, RegularEventID FROM Notification WHERE EventID=0 AND RegularEventID=?", new String[] { rets.getInt(0) + "" }, db);
					while (ns.moveToNext()) {
						int difid = ns.getInt(7);
						// A days-unit reminder comes at its own Time of day (the local time of that
						// instant).
						long tod = new LocalTime(ns.getLong(9)).getMillisOfDay();
						int timedif = ns.getInt(6);
						// Moves the occurrence's midnight back by timedif units, then adds a time
						// of day. With unit 2, timedif 1 and Time 18:00 give 18:00 on the day
						// before. For other units the series' start time of day is added, so the
						// reminder lands timedif units before the occurrence itself.
						long rt = i - timedif * NotificationSetting.unitMillis[difid];
						if (difid == 2)
							rt += tod;
						else
							rt += startTimeOfDayMillis;
						// DateTime and RemindDateTime both take rt, and IsDone starts at 0, so
						// scheduleUpcomingReminders will pick the reminder up.
						NotificationSetting rn = new NotificationSetting(null, ev.getId(), ns.getInt(12), rt, rt, ns.getInt(4), 0, ns.getInt(6), ns.getInt(7), ns.getInt(8), ns.getLong(9), ns.getInt(10), ns.getInt(11));
						rn.save();
					}
					ns.close();
					db.database.close();
				}
			}
		}
		rets.close();
		reg.database.close();
	}

	/**
	 * Arms a one-shot alarm for each pending reminder due in the next 24 hours. This runs every
	 * two hours, so windows overlap; re-arming a reminder only replaces its alarm because the
	 * request code is the notification ID.
	 */
	public static void scheduleUpcomingReminders(Context context) {
		DatabaseHolder db = new DatabaseHolder();
		long nowMillis = DateTime.now().getMillis();
		
		Cursor ns = AssetDatabase.queryWithArgs(context, "SELECT ID, RemindDateTime FROM Notification WHERE EventID>0 AND IsDone=0 AND RemindDateTime>=? AND RemindDateTime<=?", new String[] { nowMillis + "", (nowMillis + DateTimeConstants.MILLIS_PER_DAY) + "" }, db);
		while (ns.moveToNext()) {
			int id = ns.getInt(0);
			scheduleAlarmWithExtras(context, new DateTime(ns.getLong(1)), eventNotificationAction, id, new String[]{ "NotificationID" }, new String[]{ id + "" });
		}
		ns.close();
		db.database.close();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();

    	// Both helpers are set before dispatch because showNotification reads stringResolver.
    	typefaceHelper = AppSettings.initialize(context);
    	stringResolver = AppStrings.initialize(context);

	    // The action selects the work: an event notification without extras is ignored, and after
	    // boot the repeating alarms are reinstalled because alarms do not survive a restart.
	    if(intent.getAction().equals(eventNotificationAction)) {
	    	if (bundle != null)
	        	showNotification(context, Integer.parseInt(bundle.getString("NotificationID")));
		}
		else if(intent.getAction().equals(processRegularEventsAction))
	        processRegularEvents(context, null);
		else if(intent.getAction().equals(setNotificationsAction))
	        scheduleUpcomingReminders(context);
		else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
	        scheduleRepeatingAlarms(context);
	}

}
