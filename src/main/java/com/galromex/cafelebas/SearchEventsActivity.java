/*
 * Collects event search filters (title text, event type, a from and to date, chosen regular events
 * and weekdays) and turns them into an SQL WHERE fragment that is handed to the static
 * resultCallback before the activity finishes. The filter values sit in static fields, so they
 * outlive one instance and onCreate restores the widgets from them. onCreate must run first: it
 * sets strings and settings, binds the views and fills the type spinner, which the date buttons
 * and applyFilters then rely on. Button and dialog clicks go to separate listener objects built
 * with this activity.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.parang.checkedlistbox.CheckedListBox;
import com.parang.checkedlistbox.CheckedListItem;
import com.parang.datepicker.DatePickerView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class SearchEventsActivity extends android.support.v7.app.ActionBarActivity {

    /**
     * Trimmed title text from the last search; onCreate puts it back into the title box when it is
     * non-null.
     */
    static String titleFilter = null;
    private Button searchButton;
    private ImageButton regularEventButton;
    EditText eventTitleEdit, regularEventTitleEdit;
    Spinner eventTypeSpinner;
    private Button fromDateButton, toDateButton, removeFiltersButton;
    CheckedListBox weekDaysBox;
    private List weekDayItems = new ArrayList();
    //the callback to send the query back when searching is done
    public static ResultCallback resultCallback;
    /**
     * Both names point at the same AppStrings instance, assigned in onCreate.
     */
    static AppStrings strings, translator;
    private static AppSettings settings;
    private TextView titleView;
    /**
     * A null date means that side of the date range is open and adds no condition.
     */
    static LocalDate fromDate = null, toDate = null;
    /**
     * Key of the spinner item picked at the last search; 0 is the placeholder entry and adds no
     * type condition.
     */
    static Integer eventTypeFilter = null;
    /**
     * When non-empty, the ids of these events form the RegularEventID IN (...) condition.
     */
    static CalendarEvent[] selectedEvents;
    List eventTypes = new ArrayList();
    /**
     * Weekday values checked at the last search; null means no search has stored them yet, and
     * onCreate then checks "All".
     */
    static Object[] checkedDays = null;

    /**
     * Holds the picker of the dialog most recently opened; each show method replaces it with a new
     * one.
     */
    DatePickerView datePicker;

    /**
     * Stores the date and rewrites the button label at once so the two never disagree.
     */
    final void setFromDate(LocalDate date) {
        fromDate = date;
        updateFromDateButton();
    }

    final void setToDate(LocalDate date) {
        toDate = date;
        updateToDateButton();
    }

    /**
     * Re-renders both date button labels from the current static dates.
     */
    final void refreshFilters() { updateFromDateButton(); updateToDateButton(); }

    /**
     * Rebuilds the spinner list: the first entry has key 0 and the localized "EventType" label,
     * meaning any type, followed by each visible EventType row.
     */
    final void loadEventTypes() {
        eventTypes.clear();

        eventTypes.add(new LabeledKey(0L, AppStrings.initialize(this).getLocalizedString(R.string.EventType)));

        DatabaseHolder holder = new DatabaseHolder();
        Cursor categoriesCursor = AssetDatabase.query(this, "SELECT ID, Title, IsSystem FROM EventType WHERE IsVisible=1", holder);

        if (categoriesCursor != null) {
            // looping through all rows and adding to list
            while (categoriesCursor.moveToNext()) {

                // Rows with IsSystem=1 keep a string resource name in Title, resolved through
                // getStringByName; other rows are shown as stored.
                if (categoriesCursor.getInt(2) == 1) //system
                {
                    eventTypes.add(new LabeledKey(categoriesCursor.getLong(0), AppStrings.initialize(this).getStringByName(categoriesCursor.getString(1))));
                } else {
                    eventTypes.add(new LabeledKey(categoriesCursor.getLong(0), categoriesCursor.getString(1)));
                }

            }
            categoriesCursor.close();
        }

        // The query opens the database into holder, and it is closed here once the cursor has been
        // read.
        holder.database.close();

        LocalizedSpinnerAdapter adapter = new LocalizedSpinnerAdapter(this, eventTypes);
        // The labels are already resolved above, so the adapter is set not to localize them again.
        adapter.localized = false;
        eventTypeSpinner.setAdapter(adapter);

    }

    /**
     * The picker stops at the current date, covers a five-year range, uses the calendar type from
     * settings and opens on the saved from date or on today.
     */
    final void showFromDatePicker() {
        datePicker = new DatePickerView(this);
        datePicker.setMaxNow(true);
        datePicker.setYearRange(5);
        datePicker.setCalendarType(AppSettings.initialize(this).getCalendarType());

        if (fromDate != null)
            datePicker.setDate(fromDate);
        else
            datePicker.setDate(LocalDate.now());
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(strings.getLocalizedString(R.string.ChooseDate));
        dialog.setView(datePicker);
        dialog.setPositiveButton(strings.getLocalizedString(R.string.OK), new StartDatePickedListener(this));
        //set negative button
        dialog.setNegativeButton(strings.getLocalizedString(R.string.Cancel), new StartDateCancelListener(this));
        dialog.show();

    }

    /**
     * Only the date part of the saved date is shown.
     */
    final void updateFromDateButton(){
        // The date is turned into a midnight DateTime for the formatter, and the formatted text
        // goes through reshapeText before it is appended to the label.
        if (fromDate == null)
            fromDateButton.setText(strings.getLocalizedString(R.string.FromDate));
        else
            fromDateButton.setText(strings.getLocalizedString(R.string.FromDate) + ": " + strings.reshapeText(DateFormatter.formatDate(this, fromDate.toDateTime(new LocalTime(0L)))));
    }

    /**
     * Same as the from picker, but it opens on toDate and its buttons use the End listeners.
     */
    final void showToDatePicker() {
        datePicker = new DatePickerView(this);
        datePicker.setMaxNow(true);
        datePicker.setYearRange(5);
        datePicker.setCalendarType(AppSettings.initialize(this).getCalendarType());

        if (toDate != null)
            datePicker.setDate(toDate);
        else
            datePicker.setDate(LocalDate.now());

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(strings.getLocalizedString(R.string.ChooseDate));
        dialog.setView(datePicker);
        dialog.setPositiveButton(strings.getLocalizedString(R.string.OK), new EndDatePickedListener(this));
        //set negative button
        dialog.setNegativeButton(strings.getLocalizedString(R.string.Cancel), new EndDateCancelListener(this));
        dialog.show();

    }

    final void updateToDateButton(){
        if (toDate == null)
            toDateButton.setText(strings.getLocalizedString(R.string.ToDate));
        else
            toDateButton.setText(strings.getLocalizedString(R.string.ToDate) + ": " + strings.reshapeText(DateFormatter.formatDate(this, toDate.toDateTime(new LocalTime(0L)))));
    }

    /**
     * Builds the clause piece by piece; each piece is preceded by AND only when query already
     * holds text, so with no filters the callback gets an empty string. For example, title Bob's
     * and type 3 give " Title LIKE '%Bob''s%'  AND  EventTypeID=3 ".
     */
    final void applyFilters(){
        titleFilter = eventTitleEdit.getText().toString().trim();
        // Reads the key of the selected spinner item and narrows it to int.
        eventTypeFilter = (int) ((LabeledKey)eventTypes.get(eventTypeSpinner.getSelectedItemPosition())).getKey();
        String query="";
        if (titleFilter!=null && !titleFilter.equals("")){
            // single quotes are doubled so the title stays inside the SQL literal
            query = query + " Title LIKE '%" + titleFilter.replace("'", "''") + "%' ";
        }
        // Key 0 belongs to the placeholder entry, so only a real type adds a condition.
        if (eventTypeFilter > 0 ){
            if (!query.equals(""))
                query += " AND ";

            query+=" EventTypeID=" + eventTypeFilter + " ";
        }

        //apply from date filter
        if (fromDate != null){
            if (!query.equals(""))
                query += " AND ";

            // Midnight of the from date in the default time zone, in epoch milliseconds, is the
            // inclusive lower bound.
            DateTime fDate = fromDate.toDateTimeAtStartOfDay();

            query+=" DateTime >= " + fDate.getMillis() + " ";
        }

        //apply to date filter
        if (toDate != null){
            if (!query.equals(""))
                query += " AND ";

            DateTime tDate = toDate.plusDays(1).toDateTimeAtStartOfDay();

            // The start of the next calendar day is the bound; events before it, anywhere on the
            // chosen day, pass the filter.
            query+=" DateTime < " + tDate.getMillis() + " ";
        }



        //Add filter for selected events
        if (selectedEvents != null && selectedEvents.length > 0){
            if (!query.equals(""))
                query += " AND ";

            query +=" RegularEventID IN (";

            // Ids are joined with commas; events with ids 4 and 7 give " RegularEventID IN (4,7)
            // ".
            for (int i=0; i < selectedEvents.length; i++){
                if (i > 0)
                    query += ",";

                query += selectedEvents[i].getId();
            }

            query+=") ";
        }

        // The checked values are stored even when all days are checked; the WeekDay condition is
        // added only when some days, but not all, are checked.
        checkedDays = weekDaysBox.getCheckedValues();
        if (!weekDaysBox.isAllChecked() && checkedDays!=null && checkedDays.length > 0) {
            if (!query.equals(""))
                query += " AND ";

            query += " WeekDay IN (";

                for (int i = 0; i < checkedDays.length; i++) {
                    if (i > 0)
                        query += ",";

                    // Each value is a weekday tag plus one, as set up in onCreate.
                    query += checkedDays[i].toString();
                }

                query += ") ";
        }

        //send the query back to the caller
        if (resultCallback!=null){
            // The clause is sent only when a callback is set; the activity finishes either way.
            resultCallback.onResult(query);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_events);

        // Strings are prepared before anything below asks for localized text.
        strings = translator = AppStrings.initialize(this);
        settings = AppSettings.initialize(this);
        // The locale is refreshed before any label or title is set.
        settings.refreshLocale();

        //set action bar custom title
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View actionbarTitleLayout= inflater.inflate(R.layout.actionbar_title, null);

        // titleView must be assigned before setTitle runs, since the setTitle override writes into
        // it.
        titleView= (TextView)actionbarTitleLayout.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleView);

        getSupportActionBar().setCustomView(actionbarTitleLayout);

        setTitle(strings.getLocalizedString(R.string.title_activity_search_events));

        searchButton = (Button) findViewById(R.id.SearchButton);
        regularEventButton = (ImageButton) findViewById(R.id.ChooseRegularEventButton);
        fromDateButton = (Button) findViewById(R.id.ChooseFromDateButton);
        toDateButton = (Button) findViewById(R.id.ChooseToDateButton);
        removeFiltersButton = (Button) findViewById(R.id.RemoveFiltersButton);
        eventTitleEdit = (EditText) findViewById(R.id.EventTitleEditText);
        regularEventTitleEdit = (EditText) findViewById(R.id.RegularEventTitleEditText);
        eventTypeSpinner = (Spinner)findViewById(R.id.EventTypeSpinner);

        settings.applyTypefaceAndSize(searchButton);
        settings.applyTypefaceAndSize(fromDateButton);
        settings.applyTypefaceAndSize(toDateButton);
        settings.applyTypefaceAndSize(removeFiltersButton);
        settings.applyTypefaceAndSize(eventTitleEdit);
        settings.applyTypefaceAndSize(regularEventTitleEdit);

        searchButton.setText(strings.getLocalizedString(R.string.Search));
        eventTitleEdit.setHint(strings.getLocalizedString(R.string.EventTitle));
        regularEventTitleEdit.setHint(strings.getLocalizedString(R.string.RegularEvent));
        removeFiltersButton.setText(strings.getLocalizedString(R.string.RemoveFilters));

        // The spinner is filled before the saved type is looked up in eventTypes below.
        loadEventTypes();

        if (titleFilter != null){
            eventTitleEdit.setText(titleFilter);
        }

        updateFromDateButton();
        updateToDateButton();

        if (eventTypeFilter != null){
            for (int i =0; i < eventTypes.size(); i++){
                // The long key and the unboxed Integer are compared as numbers; the first match is
                // selected and the search stops.
                if (((LabeledKey)eventTypes.get(i)).getKey() == eventTypeFilter){
                    eventTypeSpinner.setSelection(i);
                    break;
                }
            }
        }

        //Add week day items
        weekDayItems.add(new CheckedListItem(strings.getLocalizedString(R.string.WeekDay0),
                Integer.valueOf(Integer.parseInt(strings.getString(R.string.WeekDay0Tag)) + 1)));
        // The value of each day is its tag resource parsed as an integer plus one; a tag of 0
        // gives value 1, and these values are what the WeekDay IN list holds.
        weekDayItems.add(new CheckedListItem(strings.getLocalizedString(R.string.WeekDay1),
                Integer.valueOf(Integer.parseInt(strings.getString(R.string.WeekDay1Tag)) + 1)));
        weekDayItems.add(new CheckedListItem(strings.getLocalizedString(R.string.WeekDay2),
                Integer.valueOf(Integer.parseInt(strings.getString(R.string.WeekDay2Tag)) + 1)));
        weekDayItems.add(new CheckedListItem(strings.getLocalizedString(R.string.WeekDay3),
                Integer.valueOf(Integer.parseInt(strings.getString(R.string.WeekDay3Tag)) + 1)));
        weekDayItems.add(new CheckedListItem(strings.getLocalizedString(R.string.WeekDay4),
                Integer.valueOf(Integer.parseInt(strings.getString(R.string.WeekDay4Tag)) + 1)));
        weekDayItems.add(new CheckedListItem(strings.getLocalizedString(R.string.WeekDay5),
                Integer.valueOf(Integer.parseInt(strings.getString(R.string.WeekDay5Tag)) + 1)));
        weekDayItems.add(new CheckedListItem(strings.getLocalizedString(R.string.WeekDay6),
                Integer.valueOf(Integer.parseInt(strings.getString(R.string.WeekDay6Tag)) + 1)));

        weekDaysBox = (CheckedListBox)findViewById(R.id.WeekDaysCheckedListBox);
        weekDaysBox.setCompactMode(true);
        weekDaysBox.setShowSelectAll(true);
        weekDaysBox.setTypeFace(settings.getTypeface());
        weekDaysBox.setAllText(strings.getLocalizedString(R.string.All));
        weekDaysBox.setDividerBackground(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        weekDaysBox.setDividerSize(-1, 1);
        weekDaysBox.setCheckBoxBackground(new ColorDrawable(0xffffffff));
        weekDaysBox.setTitleBackground(new ColorDrawable(0xffffffff));
        weekDaysBox.setTitleTextColor(getResources().getColor(R.color.OrangeDark));
        weekDaysBox.setTitleDividerBackground(new ColorDrawable(getResources().getColor(R.color.OrangeDark)));
        weekDaysBox.setTitleDividerSize(-1, 2);
        weekDaysBox.setTitlePadding(10, 10, 5, 2);
        weekDaysBox.setItemPadding(15, 15, 0, 0);

        weekDaysBox.setTextViewTextColor(Color.parseColor("#222222"));

        // The items must be in the box before setValueChecked looks up values in it below.
        weekDaysBox.setListItems((CheckedListItem[])weekDayItems.toArray(new CheckedListItem[weekDayItems.size()]));
        weekDaysBox.setTitle(strings.getLocalizedString(R.string.WeekDays));

        // Saved days turn "All" off and then check each stored value; with nothing saved, every
        // day is selected through "All".
        if (checkedDays != null){
            weekDaysBox.setSelectAllChecked(false);

            for (int i = 0; i < checkedDays.length; i++) {
                weekDaysBox.setValueChecked(checkedDays[i], true);
            }
        }
        else
            weekDaysBox.setSelectAllChecked(true);

        // Each listener gets this activity; the date listeners open the pickers and the reset
        // listener clears the filters.
        searchButton.setOnClickListener(new SearchEventsSearchListener(this));
        fromDateButton.setOnClickListener(new SearchEventsFromDateListener(this));
        toDateButton.setOnClickListener(new SearchEventsToDateListener(this));
        removeFiltersButton.setOnClickListener(new SearchEventsResetListener(this));
        regularEventButton.setOnClickListener(new ChooseEventClickListener(this));
    }

    @Override
    public void setTitle(CharSequence title) {
        // The action bar's own title display is turned off in onCreate, so the text shown comes
        // from titleView in the custom view.
        getSupportActionBar().setTitle(title);
        titleView.setText(title);
    }
}
