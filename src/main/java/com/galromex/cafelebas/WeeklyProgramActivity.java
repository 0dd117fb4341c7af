package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Shows events in a grid of hours by days in three modes: a dated week, the regular weekly
 * program, and a single day. All modes share one grid and one event list.
 */
public class WeeklyProgramActivity extends android.support.v7.app.ActionBarActivity
{

    /**
     * Also copies the title into the custom title view. titleText must be set before this runs.
     */
    @Override
    public void setTitle(CharSequence title){
        getSupportActionBar().setTitle(title);
        titleText.setText(title);
    }

	// UI elements
	private LinearLayout titleLayout;
	private LinearLayout programLayout;
	private LinearLayout weekNavigationLayout;
	private LinearLayout dayNavigationLayout;
	private LinearLayout weekRangeLayout;
	private LinearLayout dayLayout;
	private TextView weekRangeText;
	private TextView dateText;
	private TextView titleText;
	private Spinner programTypeSpinner;
	private ImageButton previousWeekButton;
	private Button currentWeekButton;
	private ImageButton nextWeekButton;
	private ImageButton previousDayButton;
	private Button currentDayButton;
	private ImageButton nextDayButton;

	// Application settings
	private AppStrings strings;
	private AppSettings themeStyler;
	private Integer[] workDays;

	// Data structures
	private Object[][] eventGrid = new Object[7][24]; // 2D array to store a list of event indexes for each cell in the table
	private List events = new ArrayList(); // array for all events currently loaded
	/**
	 * Keyed by Joda day of week minus one (0..6). The values are the grid column for that weekday.
	 * Working days stored for the user or child must use the same 0..6 keys.
	 */
	private int[] dayColumnIndex = new int[7]; // array storing the index of each day of the week to its corresponding column index in the current view
	private String[] dayLabels = new String[7]; // array storing the short names of each day of the week to be displayed in the header
	/**
	 * dayStarts[c] is the start in milliseconds of column c, the midnight of its calendar day.
	 */
	long[] dayStarts = new long[7]; // array storing the start time in milliseconds of each displayed day
	private DateTime[] dayDates = new DateTime[7]; // array storing the start date of each displayed day
	/**
	 * Every load sets this. The day view and its click handler read it as the shown date.
	 */
	DateTime selectedDate; // the currently selected date
	AlertDialog dialog; // handle to a popup dialog
	List popupEvents = null; // stores the popup dialog events to be displayed

	/**
	 * Helper function used to perform left padding on strings
	 * @param source is the string we are padding
	 * @param padLength is the number of digits we want the string to end up having
	 * @param padDigit is the character to use when padding
	 */
	private String padLeft(String source, int padLength, char padDigit) {
		String padding = source;
		// A source that already has padLength or more characters comes back unchanged. For
		// example, ("7", 2, '0') gives "07" and ("12", 2, '0') gives "12".
		while (padding.length() < padLength) {
			padding = padDigit + padding;
		}
		return padding;
	}

	/**
	 * Loads and populates data for the selected week
	 * @param dt selected date
	 */
	void loadWeekEvents(DateTime dt) {
		selectedDate = dt;
		int actualDayOfWeek = selectedDate.getDayOfWeek();

    	// Getting start of week and end of week
    	// Moves the selected day back to the first column of the week. The key uses Joda's day of
    	// week minus one, so Monday is 0 and Sunday is 6. Its value is how many days that weekday
    	// sits after column 0.
		LocalDate firstDay = selectedDate.toLocalDate()
				.minusDays(Integer.parseInt(strings.getStringByName("WeekDay" + (actualDayOfWeek - 1) + "Sequential")));
		long weekStart = firstDay.toDateTimeAtStartOfDay().getMillis();
    	// This is the last millisecond of the seventh day, because the query compares both bounds
    	// inclusively with >= and <=.
    	long weekEnd = firstDay.plusDays(7).toDateTimeAtStartOfDay().getMillis() - 1;

    	// Storing grid start dates
    	for (int i = 0; i < 7; i++){
    		// Columns are stepped by calendar day, so each starts at its own midnight even in a
    		// week with a clock change.
    		dayStarts[i] = firstDay.plusDays(i).toDateTimeAtStartOfDay().getMillis();
    		dayDates[i] = new DateTime(dayStarts[i]);

    		// Clearing all grid cells
	    	for (int j = 0; j < 24; j++)
	    		eventGrid[i][j] = null;
    	}

    	// Opening database
		DatabaseHolder dbInfo = new DatabaseHolder();

		// Getting all events
    	events.clear();
		// With ORDER BY DateTime, each cell's index list, and so each popup, is in chronological
		// order. All arguments are bound as strings.
		Cursor cursor = AssetDatabase.queryWithArgs(this, "SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event WHERE UserID=? AND ChildID=? AND DateTime>=? AND DateTime <= ? ORDER BY DateTime", new String[] { String.valueOf(UserSession.userId), String.valueOf(UserSession.mode),  Long.toString(weekStart), Long.toString(weekEnd) }, dbInfo);
		if (null != cursor) {
			while(cursor.moveToNext()){
				// The index is taken before the add, so the number stored in the grid is exactly
				// the position the event gets in events. Adding anything else in between would
				// shift every later index.
				int currentIndex = events.size();
				CalendarEvent ce = new CalendarEvent(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getString(7));
				// The column comes from the event's own weekday through the same map that placed
				// the week start. This keeps it consistent with dayStarts.
				int dayIndex = dayColumnIndex[ce.getStartDate().getDayOfWeek() - 1]; // column of the event's week day
				// Only the start hour (0..23) picks the row. An event spanning several hours marks
				// a single cell.
				int timeSlot = ce.getStartDate().getHourOfDay();

				// We always keep a list of event indexes at each cell to ensure we do not lose events in the same slot
				if (eventGrid[dayIndex][timeSlot] == null)
					eventGrid[dayIndex][timeSlot] = new ArrayList();
				((List)eventGrid[dayIndex][timeSlot]).add(currentIndex);
				events.add(ce);
			}

			cursor.close(); // closing cursor
		}

		// The database is closed even when the query returns no cursor.
		dbInfo.database.close(); // closing database
    }

	/**
	 * Renders specified week's view
	 */
	@SuppressWarnings("deprecation")
	final void renderWeekView() {
		// Making sure week visibility menu is visible
		weekNavigationLayout.setVisibility(View.VISIBLE);
		dayNavigationLayout.setVisibility(View.GONE);
		weekRangeLayout.setVisibility(View.VISIBLE);
		dayLayout.setVisibility(View.GONE);

		// Setting week range display
		weekRangeText.setText(strings.getLocalizedString(R.string.From) + " " + DateFormatter.formatNumericDate(this, new DateTime(dayStarts[0])) + " " + strings.getLocalizedString(R.string.To) + " " + DateFormatter.formatNumericDate(this, new DateTime(dayStarts[6])));

		// Clearing current grid
		titleLayout.removeAllViews();
		programLayout.removeAllViews();

		// Setting weight for all columns
		LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT, 2);
		LinearLayout.LayoutParams dayParam = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT, 1);
		// Markers have zero height and weight 1, so they split the cell height equally. Three
		// events give three stripes, each a third of the cell.
		LinearLayout.LayoutParams markerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), 1);

		// Creating first title cell and display in localized String
		TextView tvHeader = new TextView(this);
		tvHeader.setTextColor(getResources().getColor(android.R.color.white));
		tvHeader.setLayoutParams(timeParam);
		tvHeader.setText(strings.getLocalizedString(R.string.Time));
		tvHeader.setGravity(Gravity.CENTER); // center alignment
        themeStyler.applyTypefaceAndSize(tvHeader);
		titleLayout.addView(tvHeader);

		// Creating day cells
		for (int i = 0; i < 7; i++) {
			tvHeader = new TextView(this);
			tvHeader.setTextColor(getResources().getColor(android.R.color.white));
			tvHeader.setLayoutParams(dayParam);
			tvHeader.setText(dayLabels[i]); // displaying short name of day
			tvHeader.setGravity(Gravity.CENTER); // center alignment
            themeStyler.applyTypefaceAndSize(tvHeader);
			titleLayout.addView(tvHeader);
		}

		// Creating 24 rows for the program
		for (int i = 0; i < 24; i++) {
			// Creating a new row in current grid
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayout.setGravity(Gravity.CENTER); // center alignment
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Creating time cell
			tvHeader = new TextView(this);
			tvHeader.setTextColor(getResources().getColor(android.R.color.black));
			tvHeader.setLayoutParams(timeParam);
			// Hour labels are zero-padded to two digits, e.g. "07:00".
			tvHeader.setText(padLeft(Integer.toString(i), 2, '0') + ":00");
			tvHeader.setGravity(Gravity.CENTER); // center alignment
			tvHeader.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
            themeStyler.applyTypefaceAndSize(tvHeader);
			linearLayout.addView(tvHeader);

			// Creating 7 cells for 7 days for each hour
			for (int j = 0; j < 7; j++) {
				LinearLayout tdLayout = new LinearLayout(this);
				tdLayout.setLayoutParams(dayParam);
				tdLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.galromex_weekly_program_item_background));
				tdLayout.setGravity(Gravity.CENTER); // center alignment
				tdLayout.setOrientation(LinearLayout.VERTICAL);
				// The tag format "column,hour" (e.g. "3,14") is what the cell click handlers
				// parse, splitting at the first comma. Both sides must change together.
				tdLayout.setTag(j + "," + i);
				tdLayout.setOnClickListener(new TagSelectClickListener(this));
				if (eventGrid[j][i] != null) {
					// Does this cell have an event in it?
	        		List slotEvents = (List)eventGrid[j][i];

	        		// Yes, looping through all to display
	        		for (int k = 0; k < slotEvents.size(); k++) {
	        			ImageView ivMarker = new ImageView(this);
	        			ivMarker.setLayoutParams(markerParam);
	        			ivMarker.setImageDrawable(new ColorDrawable(Color.parseColor("#f90000")));
	        			tdLayout.addView(ivMarker);
	        		}
				}
				linearLayout.addView(tdLayout);
			}

			programLayout.addView(linearLayout);
        }
	}

	/**
	 * Loads and populates data for the regular week program
	 */
	final void loadRegularWeekEvents() {
		// Always shows the current week and overwrites selectedDate. Any week reached through
		// navigation is ignored in this mode.
		selectedDate = DateTime.now();
		int actualDayOfWeek = selectedDate.getDayOfWeek();
    	// Getting start of week
		LocalDate firstDay = selectedDate.toLocalDate()
				.minusDays(Integer.parseInt(strings.getStringByName("WeekDay" + (actualDayOfWeek - 1) + "Sequential")));

    	// Storing grid start dates
    	for (int i = 0; i < 7; i++){
    		dayStarts[i] = firstDay.plusDays(i).toDateTimeAtStartOfDay().getMillis();
    		dayDates[i] = new DateTime(dayStarts[i]);
    		// Clearing all grid cells
	    	for (int j = 0; j < 24; j++)
	    		eventGrid[i][j] = null;
    	}

    	// Getting regular weekly program events
		DatabaseHolder dbInfo = new DatabaseHolder();

    	// Clearing all grid cells
    	for (int i = 0; i < 7; i++)
        	for (int j = 0; j < 24; j++)
        		eventGrid[i][j] = null;

		// Only events that ended before the first column's start are excluded here. Events ending
		// later in the week are filtered per day below. The third argument is bound to
		// dayStarts[0].
		Cursor cursor = AssetDatabase.queryWithArgs(this, "SELECT RegularEvent.ID, RegularEvent.Title, StartDateTime, EndDateTime, EventTypeID, IntervalTypeID, Interval, UserID, ChildID, EventType.Title AS EventTypeTitle, IntervalType.Title AS IntervalTypeTitle, RegularEvent.Enabled, RegularEvent.Note FROM RegularEvent INNER JOIN EventType ON EventType.ID=RegularEvent.EventTypeID INNER JOIN IntervalType ON IntervalType.ID=RegularEvent.IntervalTypeID WHERE UserID=? AND ChildID=? AND IntervalTypeID IN (3,4,7) AND RegularEvent.Enabled=1 AND (EndDateTime=0 OR EndDateTime>=?)", new String[] { String.valueOf(UserSession.userId), String.valueOf(UserSession.mode), Long.toString(dayStarts[0]) }, dbInfo);
		if (null != cursor) {
			while(cursor.moveToNext()){
				// This index is written to the grid only if the event ends up stored. Nothing else
				// is added before that, so the reserved position stays correct. A skipped row's
				// index is reused by the next row.
				int currentIndex = events.size();
				CalendarEvent ce = new CalendarEvent(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(9), cursor.getString(10), cursor.getInt(11), cursor.getString(12));
				// The popup shows a system type's title as a string name and a user-made one as stored.
				DatabaseHolder typeInfo = new DatabaseHolder();
				Cursor typeCursor = AssetDatabase.queryWithArgs(this, "SELECT IsSystem FROM EventType WHERE ID=?", new String[] { String.valueOf(ce.getEventTypeId()) }, typeInfo);
				if (typeCursor.moveToFirst())
					ce.setEventTypeIsSystem(typeCursor.getInt(0));
				typeInfo.database.close();
				// This is the column for events that repeat weekly. Events of interval type 7
				// recompute it for each working day instead.
				int dayIndex = dayColumnIndex[ce.getStartDate().getDayOfWeek() - 1]; // column of the event's week day

				boolean dateWithinRange = false; // used to see if event is within allowed start and end dates

				// Is this an event that follows working days, or does it follow a weekly pattern?
				if (ce.getIntervalTypeId() == 7) {
					// Follows working days

					// Looping through each of the selected working days for the current user, or child depending on selected mode
					for (int i = 0; i < workDays.length; i++) {
						// Each working-day value is used directly as a dayColumnIndex key. Any
						// value outside 0..6 throws ArrayIndexOutOfBoundsException.
						dayIndex = dayColumnIndex[workDays[i]]; // fetching column index for current working day

						// Date is within range if event has no end date, or if event end date does not fall prior to the displayed week's day date
						if (ce.getEndDate().getMillis() == 0 || !ce.getEndDate().toLocalDate().isBefore(dayDates[dayIndex].toLocalDate())) {
							int timeSlot = ce.getStartDate().getHourOfDay();

							// We always keep a list of event indexes at each cell to ensure we do not lose events in the same slot
							if (eventGrid[dayIndex][timeSlot] == null)
								eventGrid[dayIndex][timeSlot] = new ArrayList();
							((List)eventGrid[dayIndex][timeSlot]).add(currentIndex);
							// The same event may fill several cells, one per working day. All of
							// those cells share one index, and the event is stored in events only
							// once.
							dateWithinRange = true; // adjusting value indicating that we managed to add at least one event to the regular weekly program schedule
						}
					}

				}
				else {
					// Follows weekly pattern and not working days

					// Date is within range if event has no end date, or if event end date does not fall prior to the displayed week's day date
					if (ce.getEndDate().getMillis() != 0 && ce.getEndDate().toLocalDate().isBefore(dayDates[dayIndex].toLocalDate()))
						continue;

					// This line is reached only when the end date is unset or not before the
					// column's date. The column comes from the weekday of the event's start date,
					// not from any date in the shown week.
					int timeSlot = ce.getStartDate().getHourOfDay();

					// We always keep a list of event indexes at each cell to ensure we do not lose events in the same slot
					if (eventGrid[dayIndex][timeSlot] == null)
						eventGrid[dayIndex][timeSlot] = new ArrayList();
					((List)eventGrid[dayIndex][timeSlot]).add(currentIndex);
					dateWithinRange = true; // adjusting value indicating that we managed to add at least one event to the regular weekly program schedule
				}

				// Date within allowable start and end ranges?
				if (dateWithinRange)
					events.add(ce); // storing event
			}

			cursor.close(); // closing cursor
        }

		dbInfo.database.close(); // closing database
	}

	/**
	 * Renders specified week regular weekly program events
	 */
	@SuppressWarnings("deprecation")
	final void renderRegularWeekView() {
		// Making sure week visibility menu is not visible
		weekNavigationLayout.setVisibility(View.GONE);
		dayNavigationLayout.setVisibility(View.GONE);
		weekRangeLayout.setVisibility(View.GONE);
		dayLayout.setVisibility(View.GONE);

		// Clearing current grid
		titleLayout.removeAllViews();
		programLayout.removeAllViews();

		// Setting weight for all columns
		LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT, 2);
		LinearLayout.LayoutParams dayParam = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams markerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), 1);

		// Creating first title cell and display in localized String
		TextView tvHeader = new TextView(this);
		tvHeader.setTextColor(getResources().getColor(android.R.color.white));
		tvHeader.setLayoutParams(timeParam);
		tvHeader.setText(strings.getLocalizedString(R.string.Time));
		tvHeader.setGravity(Gravity.CENTER); // center alignment
        themeStyler.applyTypefaceAndSize(tvHeader);
		titleLayout.addView(tvHeader);

		// Creating day cells
		for (int i = 0; i < 7; i++) {
			tvHeader = new TextView(this);
			tvHeader.setTextColor(getResources().getColor(android.R.color.white));
			tvHeader.setLayoutParams(dayParam);
			tvHeader.setText(dayLabels[i]); // displaying short name of day
			tvHeader.setGravity(Gravity.CENTER); // center alignment
            themeStyler.applyTypefaceAndSize(tvHeader);
			titleLayout.addView(tvHeader);
		}

		// Creating 24 rows for the program
		for (int i = 0; i < 24; i++) {
			// Creating a new row in current grid
			LinearLayout trLayout = new LinearLayout(this);
			trLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			trLayout.setGravity(Gravity.CENTER); // center alignment
			trLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Creating time cell
			tvHeader = new TextView(this);
			tvHeader.setTextColor(getResources().getColor(android.R.color.black));
			tvHeader.setLayoutParams(timeParam);
			tvHeader.setText(padLeft(Integer.toString(i), 2, '0') + ":00");
			tvHeader.setGravity(Gravity.CENTER); // center alignment
			tvHeader.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
            themeStyler.applyTypefaceAndSize(tvHeader);
			trLayout.addView(tvHeader);

			// Creating 7 cells for 7 days for each hour
			for (int j = 0; j < 7; j++) {
				LinearLayout tdLayout = new LinearLayout(this);
				tdLayout.setLayoutParams(dayParam);
				tdLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.galromex_weekly_program_item_background));
				tdLayout.setGravity(Gravity.CENTER); // center alignment
				tdLayout.setOrientation(LinearLayout.VERTICAL);
				tdLayout.setTag(j + "," + i);
				tdLayout.setOnClickListener(new WeeklyProgramTagClickListener(this));
				if (eventGrid[j][i] != null) {
					// Does this cell have an event in it?
	        		List slotEvents = (List)eventGrid[j][i];

	        		// Yes, looping through all to display
	        		for (int k = 0; k < slotEvents.size(); k++) {
	        			ImageView ivMarker = new ImageView(this);
	        			ivMarker.setLayoutParams(markerParam);
	        			ivMarker.setImageDrawable(new ColorDrawable(Color.parseColor("#f90000")));
	        			tdLayout.addView(ivMarker);
	        		}
				}
				trLayout.addView(tdLayout);
			}

			programLayout.addView(trLayout);
        }
	}

	/**
	 * Loads and populates data for the selected date
	 * @param dt selected date
	 */
	void loadDayEvents(DateTime dt) {
		// Only column 0 of the grid is cleared and filled. The other columns keep whatever the
		// last week load left in them, and the day view never reads them.
		selectedDate = dt;
    	// Getting start of day
		long dayStart = selectedDate
				.withTimeAtStartOfDay()
				.getMillis();
		Log.e("Jonas", Long.toString(dayStart));

    	// Clearing all grid cells
	    for (int j = 0; j < 24; j++)
	    	eventGrid[0][j] = null;

    	// Opening database
		DatabaseHolder dbInfo = new DatabaseHolder();

		// Getting all events
    	events.clear();
		// The upper bound is the last millisecond before the next day's midnight, inclusive.
		Cursor cursor = AssetDatabase.queryWithArgs(this, "SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event WHERE UserID=? AND ChildID=? AND DateTime>=? AND DateTime <= ? ORDER BY DateTime", new String[] { String.valueOf(UserSession.userId), String.valueOf(UserSession.mode),  Long.toString(dayStart), Long.toString(selectedDate.toLocalDate().plusDays(1).toDateTimeAtStartOfDay().getMillis() - 1) }, dbInfo);
		if (null != cursor) {
			while(cursor.moveToNext()){
				int currentIndex = events.size();
				CalendarEvent ce = new CalendarEvent(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getString(7));
				int timeSlot = ce.getStartDate().getHourOfDay();

				// We always keep a list of event indexes at each cell to ensure we do not lose events in the same slot
				if (eventGrid[0][timeSlot] == null)
					eventGrid[0][timeSlot] = new ArrayList();
				((List)eventGrid[0][timeSlot]).add(currentIndex);
				events.add(ce);
			}

			cursor.close(); // closing cursor
		}

		dbInfo.database.close(); // closing database
    }

	/**
	 * Renders specified date's view
	 */
	@SuppressWarnings("deprecation")
	final void renderDayView() {
		// Making sure day navigation menu is visible
		weekNavigationLayout.setVisibility(View.GONE);
		dayNavigationLayout.setVisibility(View.VISIBLE);
		weekRangeLayout.setVisibility(View.GONE);
		dayLayout.setVisibility(View.VISIBLE);

		// Setting date display
		dateText.setText(strings.reshapeText(DateFormatter.formatDate(this, selectedDate)));

		// Clearing current grid
		titleLayout.removeAllViews();
		programLayout.removeAllViews();

		// Setting weight for all columns
		LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams dayParam = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams markerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), 1);
		// These margins are raw pixels, not dip. The time column here wraps its content, and the
		// single day column takes the rest of the row.
		timeParam.setMargins(7, 0, 7,0);

		// Creating first title cell and display in localized String
		TextView tvHeader = new TextView(this);
		tvHeader.setTextColor(getResources().getColor(android.R.color.white));
		tvHeader.setLayoutParams(timeParam);
		tvHeader.setText(strings.getLocalizedString(R.string.Time));
		tvHeader.setGravity(Gravity.CENTER); // center alignment
        themeStyler.applyTypefaceAndSize(tvHeader);
		titleLayout.addView(tvHeader);

		// Creating 24 rows for the program
		for (int i = 0; i < 24; i++) {
			// Creating a new row in current grid
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayout.setGravity(Gravity.CENTER); // center alignment
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Creating time cell
			tvHeader = new TextView(this);
			tvHeader.setTextColor(getResources().getColor(android.R.color.black));
			tvHeader.setLayoutParams(timeParam);
			tvHeader.setText(padLeft(Integer.toString(i), 2, '0') + ":00");
			tvHeader.setGravity(Gravity.CENTER); // center alignment
			tvHeader.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
            themeStyler.applyTypefaceAndSize(tvHeader);
			linearLayout.addView(tvHeader);

			// Creating a single day cell for each hour
			for (int j = 0; j < 1; j++) {
				LinearLayout tdLayout = new LinearLayout(this);
				tdLayout.setLayoutParams(dayParam);
				tdLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.galromex_weekly_program_item_background));
				tdLayout.setGravity(Gravity.CENTER); // center alignment
				tdLayout.setOrientation(LinearLayout.VERTICAL);
				tdLayout.setTag(j + "," + i);
				tdLayout.setOnClickListener(new TagClickListener(this));
				if (eventGrid[j][i] != null) {
					// Does this cell have an event in it?
	        		List slotEvents = (List)eventGrid[j][i];

	        		// Yes, looping through all to display
	        		for (int k = 0; k < slotEvents.size(); k++) {
	        			ImageView ivMarker = new ImageView(this);
	        			ivMarker.setLayoutParams(markerParam);
	        			ivMarker.setImageDrawable(new ColorDrawable(Color.parseColor("#f90000")));
	        			tdLayout.addView(ivMarker);
	        		}
				}
				linearLayout.addView(tdLayout);
			}

			programLayout.addView(linearLayout);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent){
		// These request codes match the ones passed to startActivityForResult by the cell click
		// handlers: 0 for week, 1 for regular and 2 for day. The matching view is reloaded
		// whatever the result code is.
		switch (requestCode) {
			case 0:
				loadWeekEvents(selectedDate);
				renderWeekView();
			break;
			case 1:
				loadRegularWeekEvents();
	        	renderRegularWeekView();
			break;
			case 2:
				loadDayEvents(selectedDate);
				renderDayView();
			break;
		}
		// The superclass is called only after the grid has been reloaded and redrawn.
		super.onActivityResult(requestCode, resultCode, returnIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekly_program);

		AppSettings.initialize(this).refreshLocale();
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		titleText = (TextView)customView.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleText);
		getSupportActionBar().setCustomView(customView);
		// titleText is assigned above because the overridden setTitle writes to it.
		setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_weekly_program));

		// Populating specified strings from application settings
		this.strings = AppStrings.initialize(this);
		themeStyler = AppSettings.initialize(this);

		// Assigning handles to UI objects
		titleLayout = (LinearLayout)findViewById(R.id.TitleLinearLayout);
		programLayout = (LinearLayout)findViewById(R.id.ProgramLinearLayout);
		weekNavigationLayout = (LinearLayout)findViewById(R.id.WeekNavigationLinearLayout);
		dayNavigationLayout = (LinearLayout)findViewById(R.id.DayNavigationLinearLayout);
		weekRangeLayout = (LinearLayout)findViewById(R.id.WeekRangeLinearLayout);
		dayLayout = (LinearLayout)findViewById(R.id.DayLinearLayout);
		programTypeSpinner = (Spinner)findViewById(R.id.ProgramTypeSpinner);

        // Adding view mode options
        List itemTypes = new ArrayList<LabeledKey>();
        // The options are added in the order week, regular, daily, with IDs 1, 2 and 3.
        itemTypes.add(new LabeledKey(1L, "WeekProgram"));
        itemTypes.add(new LabeledKey(2L, "RegularWeeklyProgram"));
        itemTypes.add(new LabeledKey(3L, "DailyProgram"));
		programTypeSpinner.setAdapter(new LocalizedSpinnerAdapter(this, itemTypes));
		previousWeekButton = (ImageButton)findViewById(R.id.PreviousWeekButton);
		currentWeekButton = (Button)findViewById(R.id.CurrentWeekButton);
		nextWeekButton = (ImageButton)findViewById(R.id.NextWeekButton);
		previousDayButton = (ImageButton)findViewById(R.id.PreviousDayButton);
		currentDayButton = (Button)findViewById(R.id.CurrentDayButton);
		nextDayButton = (ImageButton)findViewById(R.id.NextDayButton);

		// Setting localized strings
		previousWeekButton.setContentDescription(strings.getLocalizedString(R.string.Previous));
		currentWeekButton.setText(strings.getLocalizedString(R.string.CurrentWeek));
		nextWeekButton.setContentDescription(strings.getLocalizedString(R.string.Next));
		previousDayButton.setContentDescription(strings.getLocalizedString(R.string.Previous));
		currentDayButton.setText(strings.getLocalizedString(R.string.Today));
		nextDayButton.setContentDescription(strings.getLocalizedString(R.string.Next));
    	weekRangeText = (TextView)findViewById(R.id.WeekRangeTextView);
    	dateText = (TextView)findViewById(R.id.DateTextView);
        themeStyler.applyTypefaceAndSize(weekRangeText);
        themeStyler.applyTypefaceAndSize(dateText);
        themeStyler.applyTypeface(currentWeekButton);
        themeStyler.applyTypeface(currentDayButton);

    	// Opening database
		DatabaseHolder dbInfo = new DatabaseHolder();

			// Fetching working days either from current selected user, or selected child
			String workDaysString = "";
			Cursor cursor = null;
			
			// Are we looking at user workdays, or a child's?
			if (UserSession.mode > 0) {
				// Looking at a child
				cursor = AssetDatabase.queryWithArgs(this, "SELECT WorkDays FROM Child WHERE ID=?", new String[] { String.valueOf(UserSession.mode) }, dbInfo);

				// Did we succeed in retrieving working days?
				if (cursor.moveToFirst())
					workDaysString = cursor.getString(0); // fetching working days
			
	            // Closing cursor
	            cursor.close();
	            dbInfo.database.close(); // closing database
			}
			else {
				// Looking at primary user
				cursor = AssetDatabase.queryWithArgs(this, "SELECT WorkDays FROM User WHERE ID=?", new String[] { String.valueOf(UserSession.userId) }, dbInfo);

				// Did we succeed in retrieving working days?
				if (cursor.moveToFirst())
					workDaysString = cursor.getString(0); // fetching working days
			
	            // Closing cursor
	            cursor.close();
	            dbInfo.database.close(); // closing database
			}
		
		// A stored value such as "1,3,5" becomes [1, 3, 5]. Only the whole string is trimmed, so a
		// space next to a comma makes Integer.parseInt throw.
		String[] workDaysStrings = workDaysString.trim().split(",");
        List workDaysList = new ArrayList<Integer>(); // stores list of working days
        for (int i = 0; i < workDaysStrings.length; i++){
			// Empty entries are skipped, so "1,,3" gives [1, 3]. An empty string gives no working
			// days at all, and interval type 7 events are then never placed.
			if (workDaysStrings[i].length() > 0)
				workDaysList.add(Integer.parseInt(workDaysStrings[i]));
        }
	    workDays = new Integer[workDaysList.size()];
	    workDaysList.toArray(workDays);
    	
        programTypeSpinner.setOnItemSelectedListener(new ViewModeSelectListener(this));
        previousWeekButton.setOnClickListener(new PreviousWeekClickListener(this));
        nextWeekButton.setOnClickListener(new NextWeekClickListener(this));
        currentWeekButton.setOnClickListener(new TodayWeekClickListener(this));
        previousDayButton.setOnClickListener(new PreviousDayClickListener(this));
        nextDayButton.setOnClickListener(new NextDayClickListener(this));
        currentDayButton.setOnClickListener(new TodayDayClickListener(this));
        
        // Creating maps for days of the week
        for (int i = 0; i < 7; i++) {
        	// This must be filled before the first loadWeekEvents below, which reads both the map
        	// and the labels.
        	dayColumnIndex[i] = Integer.parseInt(strings.getStringByName("WeekDay" + i + "Sequential")); // getting index of each column, given an input week day
        	dayLabels[i] = strings.getLocalizedStringByName("ShortWeekDay" + i);
        }
        
        // Loading all events for this week
		loadWeekEvents(DateTime.now());
		renderWeekView();
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuItem help = menu.add(0, R.id.WeeklyProgramHelpItem, 0, strings.getLocalizedString(R.string.Help));
    	help.setIcon(R.drawable.ic_menu_help);
    	android.support.v4.view.MenuItemCompat.setShowAsAction(help, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.WeeklyProgramHelpItem:
        		HelpDialogs.showHelp(this, R.string.WeeklyProgramHelp);
        	break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when day program cell was clicked
     */
    final void onDayCellClick(Object tag) {
    	String strTag = tag.toString();
    	int commaPos = strTag.indexOf(',');
    	// The tag comes from renderDayView in the form "0,hour".
    	int sequentialDay = Integer.parseInt(strTag.substring(0, commaPos)); // grid column index (always 0 in the daily view)
    	int hourNumber = Integer.parseInt(strTag.substring(commaPos + 1));

    	// Does this cell have any events?
    	if (eventGrid[sequentialDay][hourNumber] != null) {
    		// Yes, creating a popup dialog and displaying all the events there
    		String humanDate = strings.reshapeText(DateFormatter.formatDate(this, selectedDate));
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		// Hours are not padded here; hour 9 shows as "9:00 - 9:59".
    		builder.setTitle(humanDate + " " + strings.getLocalizedString(R.string.AtTime) + " " + hourNumber + ":00 - " + hourNumber + ":59");

    		// Loading all events from current cell
    		List slotEvents = (List)eventGrid[sequentialDay][hourNumber];

    		// Loading popUpEvents with proper objects
    		if (popupEvents != null)
    			popupEvents.clear();
    		else
    			popupEvents = new ArrayList(); // creating new empty popup event listing

    		// Looping through all events to add in popup events list view
    		for (int i = 0; i < slotEvents.size(); i++)
    			popupEvents.add(events.get((Integer)slotEvents.get(i)));

    		// Loading the user-interface
    		LayoutInflater inflater = getLayoutInflater();
    		View dialogView = inflater.inflate(R.layout.events_popup, null);

    		// Creating list view, and new item button
    		ListView lvEvents = (ListView)dialogView.findViewById(R.id.EventsListView);
    		Button newItemButton = (Button)dialogView.findViewById(R.id.NewEventButton);
            themeStyler.applyTypeface(newItemButton);
    		newItemButton.setText(strings.getLocalizedString(R.string.New_Item));

       		// Connecting listview to array adapter for all events
    		lvEvents.setAdapter(new EventListAdapter(this, popupEvents));

    		// Setting dialog item click listener to handle user clicking on individual event
    		lvEvents.setOnItemClickListener(new DayEventItemClickListener(this));

    		// Adding code to handle click on new item
    		newItemButton.setOnClickListener(new DaySlotCreateEventListener(this, hourNumber));

        	// Now that new dialog is done, showing it
            builder.setView(dialogView);
            dialog = builder.show();
    	}
    	else {
    		// No, opening the event editor so a new schedule item can be added
    		ManageEventActivity.setCurrentEvent(null);
    		ManageEventActivity.returnToCaller = false;
    		ManageEventActivity.isPastEvent = false;
    		// Unlike the week views, this presets the full timestamp of selectedDate rather than a
    		// column's midnight. The hour is preset separately.
    		ManageEventActivity.setPresetDate(selectedDate.getMillis());
    		ManageEventActivity.setPresetTime(new LocalTime(hourNumber, 0));
    		// Request code 2 makes onActivityResult reload and redraw the day view.
    		startActivityForResult(new Intent(this, ManageEventActivity.class), 2);
    	}
    }

    /**
     * Called when regular program cell was clicked
     */
    void onRegularCellClick(Object tag) {
    	String strTag = tag.toString();
    	int commaPos = strTag.indexOf(',');
    	// The column is used both as a grid index and as an index into dayStarts, so it must be
    	// 0..6.
    	int sequentialDay = Integer.parseInt(strTag.substring(0, commaPos)); // first index refers to weekly date array
    	int hourNumber = Integer.parseInt(strTag.substring(commaPos + 1));

    	// Does this cell have any events?
    	if (eventGrid[sequentialDay][hourNumber] != null) {
    		// Yes, creating a popup dialog and displaying all the events there
    		String humanDate = strings.reshapeText(DateFormatter.formatDate(this, new DateTime(dayStarts[sequentialDay])));
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(humanDate + " " + strings.getLocalizedString(R.string.AtTime) + " " + hourNumber + ":00 - " + hourNumber + ":59");

    		// Loading all events from current cell
    		List slotEvents = (List)eventGrid[sequentialDay][hourNumber];

    		// Loading popUpEvents with proper objects
    		if (popupEvents != null)
    			popupEvents.clear();
    		else
    			popupEvents = new ArrayList(); // creating new empty popup event listing

    		// Looping through all events to add in popup events list view
    		for (int i = 0; i < slotEvents.size(); i++)
    			popupEvents.add(events.get((Integer)slotEvents.get(i)));

    		// Loading the user-interface
    		LayoutInflater inflater = getLayoutInflater();
    		View dialogView = inflater.inflate(R.layout.events_popup, null);

    		// Creating list view, and new item button
    		ListView lvEvents = (ListView)dialogView.findViewById(R.id.EventsListView);
    		Button newItemButton = (Button)dialogView.findViewById(R.id.NewEventButton);
            themeStyler.applyTypeface(newItemButton);
    		newItemButton.setText(strings.getLocalizedString(R.string.New_Item));

       		// Connecting listview to array adapter for all events
    		lvEvents.setAdapter(new EventListAdapter(this, popupEvents));

    		// Setting dialog item click listener to handle user clicking on individual event
    		lvEvents.setOnItemClickListener(new RegularEventItemClickListener(this));

    		// Adding code to handle click on new item
    		newItemButton.setOnClickListener(new RegularSlotCreateEventListener(this, sequentialDay, hourNumber));

        	// Now that new dialog is done, showing it
            builder.setView(dialogView);
            dialog = builder.show();
    	}
    	else {
    		// No, opening the event editor so a new schedule item can be added
    		ManageEventActivity.setCurrentEvent(null);
    		ManageEventActivity.returnToCaller = false;
    		ManageEventActivity.isPastEvent = false;
    		// The preset date is the clicked column's start from dayStarts.
    		ManageEventActivity.setPresetDate(dayStarts[sequentialDay]);
    		ManageEventActivity.setPresetTime(new LocalTime(hourNumber, 0));
    		// Request code 1 makes onActivityResult reload the regular weekly program.
    		startActivityForResult(new Intent(this, ManageEventActivity.class), 1);
    	}
    }

    /**
     * Called when weekly program cell was clicked
     */
    void onWeekCellClick(Object tag) {
    	String strTag = tag.toString();
    	int commaPos = strTag.indexOf(',');
    	int sequentialDay = Integer.parseInt(strTag.substring(0, commaPos)); // first index refers to weekly date array
    	int hourNumber = Integer.parseInt(strTag.substring(commaPos + 1));

    	// Does this cell have any events?
    	if (eventGrid[sequentialDay][hourNumber] != null) {
    		// Yes, creating a popup dialog and displaying all the events there
    		String humanDate = strings.reshapeText(DateFormatter.formatDate(this, new DateTime(dayStarts[sequentialDay])));
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(humanDate + " " + strings.getLocalizedString(R.string.AtTime) + " " + hourNumber + ":00 - " + hourNumber + ":59");

    		// Loading all events from current cell
    		List slotEvents = (List)eventGrid[sequentialDay][hourNumber];

    		// Loading popUpEvents with proper objects
    		if (popupEvents != null)
    			popupEvents.clear();
    		else
    			popupEvents = new ArrayList(); // creating new empty popup event listing

    		// Looping through all events to add in popup events list view
    		for (int i = 0; i < slotEvents.size(); i++)
    			popupEvents.add(events.get((Integer)slotEvents.get(i)));

    		// Loading the user-interface
    		LayoutInflater inflater = getLayoutInflater();
    		View dialogView = inflater.inflate(R.layout.events_popup, null);

    		// Creating list view, and new item button
    		ListView lvEvents = (ListView)dialogView.findViewById(R.id.EventsListView);
    		Button newItemButton = (Button)dialogView.findViewById(R.id.NewEventButton);
            themeStyler.applyTypeface(newItemButton);
    		newItemButton.setText(strings.getLocalizedString(R.string.New_Item));

       		// Connecting listview to array adapter for all events
    		lvEvents.setAdapter(new EventListAdapter(this, popupEvents));

    		// Setting dialog item click listener to handle user clicking on individual event
    		lvEvents.setOnItemClickListener(new WeeklyProgramItemClickListener(this));

    		// Adding code to handle click on new item
    		newItemButton.setOnClickListener(new SlotCreateEventListener(this, sequentialDay, hourNumber));

        	// Now that new dialog is done, showing it
            builder.setView(dialogView);
            dialog = builder.show();
    	}
    	else {
    		// No, opening the event editor so a new schedule item can be added
    		ManageEventActivity.setCurrentEvent(null);
    		ManageEventActivity.returnToCaller = false;
    		ManageEventActivity.isPastEvent = false;
    		ManageEventActivity.setPresetDate(dayStarts[sequentialDay]);
    		ManageEventActivity.setPresetTime(new LocalTime(hourNumber, 0));
    		// Request code 0 makes onActivityResult reload the week containing selectedDate.
    		startActivityForResult(new Intent(this, ManageEventActivity.class), 0);
    	}
    }

}
