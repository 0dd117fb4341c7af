/*
 * Represents one calendar entry, either a single event (intervalTypeId 0) or a repeating one
 * (intervalTypeId 1 to 7), and stores it in the asset database. save sends single events to the
 * Event table and repeating ones to the RegularEvent table. In both cases it inserts when eventId
 * is null, then reads the largest ID back into eventId, so a later save on the same object updates
 * that row. The static context is shared by every instance and must be assigned before formatting,
 * localizing or saving, because each of those passes it on.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.database.Cursor;

import org.joda.time.DateTime;

public class CalendarEvent {

	/**
	 * Shared by all instances and never set here; getLocalizedTitle, the getFormatted* date
	 * methods and both save paths pass it on.
	 */
	public static Context context;

	/**
	 * Null until the first save inserts a row. For repeating events it holds the RegularEvent ID,
	 * not an Event ID.
	 */
	private Integer eventId;
	private String title;
	private DateTime startDate;
	private DateTime endDate;
	private int eventTypeId;
	/**
	 * 0 marks a single event, which the first constructor and the no-argument constructor both
	 * leave in place. Values 1 to 7 pick the recurrence kind, the table save writes to and the
	 * interval saveRegularEvent derives.
	 */
	private int intervalTypeId;
	/**
	 * Overwritten by saveRegularEvent for interval types 1 to 5 and 7. Type 6 keeps whatever the
	 * caller set.
	 */
	private int interval;
	private int userId;
	private int regularEventId;
	private int childId;
	private int eventTypeIsSystem;
	private String note;
	private String eventTypeTitle;
	private String intervalName;
	private int enabled;

	/**
	 * Builds a single event: intervalTypeId is forced to 0 and endDate stays null, so save goes to
	 * saveEvent.
	 */
	public CalendarEvent(Integer eventId, String title, long startTime,
			int eventTypeId, int regularEventId, int userId, int childId,
			String note) {
		super();
		this.eventId = eventId;
		this.title = title;
		this.startDate = new DateTime(startTime);
		this.eventTypeId = eventTypeId;
		this.regularEventId = regularEventId;
		this.userId = userId;
		this.childId = childId;
		this.intervalTypeId = 0;
		this.note = note;
	}

	/**
	 * Builds a repeating event as loaded with its joined type title and interval name; both dates
	 * are converted from epoch milliseconds.
	 */
	public CalendarEvent(Integer eventId, String title, long startTime,
			long endTime, int eventTypeId, int intervalTypeId, int interval,
			int userId, int childId, String eventTypeTitle, String intervalName, int enabled, String note) {
		super();
		this.eventId = eventId;
		this.title = title;
		this.startDate = new DateTime(startTime);
		this.endDate = new DateTime(endTime);
		this.eventTypeId = eventTypeId;
		this.intervalTypeId = intervalTypeId;
		this.interval = interval;
		this.userId = userId;
		this.childId = childId;
		this.eventTypeTitle = eventTypeTitle;
		this.intervalName = intervalName;
		this.enabled = enabled;
		this.note = note;
	}

	/**
	 * Fields are filled by setters. intervalTypeId defaults to 0, so save writes to Event unless
	 * setIntervalTypeId is called first.
	 */
	public CalendarEvent() {
		super();
	}

	/**
	 * Passes the raw title through AppStrings.reshapeText using the shared static context.
	 */
	public String getLocalizedTitle() {

		return AppStrings.initialize(context).reshapeText(this.title);
	}

	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public void setEndMillis(long endMillis) {
		this.endDate = new DateTime(endMillis);
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStartDate(DateTime date) {
		this.startDate = date;
	}

	/**
	 * Formats with the shared context, so context must already be assigned.
	 */
	public String getFormattedStartDate() {
		return DateFormatter.formatDate(context, this.startDate);
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public void setChildId(Integer childId) {
		this.childId = childId;
	}

	public void setEventTypeTitle(String title) {
		this.eventTypeTitle = title;
	}

	public void setEndDate(DateTime date) {
		this.endDate = date;
	}

	public DateTime getStartDate() {
		return this.startDate;
	}

	public void setIntervalTypeId(int intervalTypeId) {
		this.intervalTypeId = intervalTypeId;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFormattedEndDate() {
		return DateFormatter.formatDate(context, this.endDate);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public DateTime getEndDate() {
		return this.endDate;
	}

	public void setEventTypeIsSystem(int eventTypeIsSystem) {
		this.eventTypeIsSystem = eventTypeIsSystem;
	}

	/**
	 * Only startDate is used, so the time shown is the start time.
	 */
	public String getFormattedTime() {
		return DateFormatter.formatTime(this.startDate);
	}

	public int getEventTypeId() {
		return this.eventTypeId;
	}

	public Integer getId() {
		return this.eventId;
	}

	public String getEventTypeTitle() {
		return this.eventTypeTitle;
	}

	/**
	 * @return the intervalName
	 */
	public String getIntervalName() {
		return intervalName;
	}

	/**
	 * @return the enabled
	 */
	public int getEnabled() {
		return enabled;
	}

	/**
	 * @return the intervalTypeId
	 */
	public int getIntervalTypeId() {
		return intervalTypeId;
	}

	public int getInterval() {
		return this.interval;
	}

	/**
	 * Chooses the table by recurrence: 0 saves a single Event row, and any other value saves a
	 * RegularEvent row.
	 */
	public void save() {
		if (this.intervalTypeId == 0)
			this.saveEvent();
		else
			this.saveRegularEvent();
	}

	/**
	 * The WeekDay column gets Joda's ISO day of week, for example 1 for a Monday start and 7 for a
	 * Sunday start.
	 */
	public void saveEvent() {
		DatabaseHolder assetDB = new DatabaseHolder();
		if (this.eventId == null) {
			// Insert

			AssetDatabase
					.executeWithArgs(
							context,
							"INSERT INTO Event (Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note, WeekDay) VALUES (?,?,?,?,?,?,?,?)",
							new Object[] { this.title, this.startDate.getMillis(),
									this.eventTypeId, this.regularEventId,
									this.userId, this.childId, this.note, this.startDate.getDayOfWeek() });

			// Retrieve back the Id of the inserted event!

			Cursor c = AssetDatabase.query(context, "SELECT ID FROM Event ORDER BY ID DESC", assetDB);
			// Sorted descending, the first row holds the largest ID, which is taken as the ID of
			// the row just inserted.
			c.moveToFirst();
			this.eventId = c.getInt(0);
			assetDB.database.close();
		} else {
			// Update
			AssetDatabase
					.executeWithArgs(
							context,
							"UPDATE Event SET Title=?, DateTime=?, EventTypeID=?, RegularEventID=?, UserID=?, ChildID=?, Note=?, WeekDay=? WHERE ID=?",
							new Object[] { this.title, this.startDate.getMillis(),
									this.eventTypeId, this.regularEventId,
									this.userId, this.childId, this.note, this.startDate.getDayOfWeek(), this.eventId });
		}
	}

	/**
	 * Sets interval from intervalTypeId before writing. 1 gives 1, 2 gives 2, 3 gives 7, 4 gives
	 * 14, 5 gives the start date's day of the month from DateFormatter, and 7 gives 1. 6, and any
	 * value outside the switch, leave interval unchanged. endDate is read with getMillis, so it
	 * must be set before this runs.
	 */
	public void saveRegularEvent() {
		DatabaseHolder assetDB = new DatabaseHolder();

		// Set Interval
		switch (this.intervalTypeId) {
		case 1:
			this.interval = 1;
			break;

		case 2:
			this.interval = 2;
			break;

		case 3:
			this.interval = 7;
			break;

		case 4:
			this.interval = 14;
			break;

		case 5:
			this.interval = DateFormatter.getDayOfMonthForCalendar(context, this.startDate);
			break;

		case 6:
			break;
			
		case 7:
			this.interval =1;
			break;

		}

		// The static ManageEventActivity.saveAsNew flag forces an insert even when eventId is set,
		// so an edited repeating event is stored as a new row.
		boolean newEvent = (this.eventId == null) || ManageEventActivity.saveAsNew;
		if (!newEvent) {
			// *********
			// Update *
			// *********
			AssetDatabase
					.executeWithArgs(
							context,
							"UPDATE RegularEvent SET Title=?, StartDateTime=?, EndDateTime=?, EventTypeID=?, IntervalTypeID=?, Interval=?, UserID=?, ChildID=?, Enabled=?, Note=? WHERE ID=?",
							new Object[] { this.title,
									this.startDate.getMillis(),
									this.endDate.getMillis(), this.eventTypeId,
									this.intervalTypeId, this.interval,
									this.userId, this.childId, this.enabled, this.note,
									this.eventId });
		} else {
			// *********
			// Insert *
			// *********
			AssetDatabase
					.executeWithArgs(
							context,
							"INSERT INTO RegularEvent (Title, StartDateTime, EndDateTime, EventTypeID, IntervalTypeID, Interval, UserID, ChildID, Enabled, Note) VALUES (?,?,?,?,?,?,?,?,?,?)",
							new Object[] { this.title,
									this.startDate.getMillis(),
									this.endDate.getMillis(), this.eventTypeId,
									this.intervalTypeId, this.interval,
									this.userId, this.childId, this.enabled, this.note });

			// Retrieve back the Id of the inserted event!

			Cursor c = AssetDatabase.query(context, "SELECT ID FROM RegularEvent ORDER BY ID DESC", assetDB);
			c.moveToFirst();
			this.eventId = c.getInt(0);
			assetDB.database.close();
			// Clears the flag after the insert so that it affects only this one save.
			ManageEventActivity.saveAsNew = false;
		}
	}

	public String getNote() {
		return this.note;
	}

	public int getEventTypeIsSystem() {
		return this.eventTypeIsSystem;
	}

}
