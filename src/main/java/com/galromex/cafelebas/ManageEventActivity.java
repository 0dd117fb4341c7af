/*
 * Screen for creating or editing a one-off or recurring calendar event, with its reminders and
 * linked clothing sets. Callers pass input through static fields before starting it: the event to
 * edit, a preset date or time, past mode and an optional result callback. onCreate fills the form
 * from that state. Separate listener classes call back into the package-private methods to open
 * pickers, apply values, add reminders and save. saveEvent writes the event, then either schedules
 * its reminders through WhatToWearService or switches the form between past and future mode. It
 * then closes or stays open, and reloads the event lists or invokes the callback. Every database
 * read opens its own handle through DatabaseHolder and closes it before returning.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import com.parang.datepicker.DatePickerView;

public class ManageEventActivity extends ActionBarActivity {
	private EditText titleEditText;
	private Button chooseDateButton, chooseTimeButton;
	Button endDateButton;
	private ImageButton addReminderButton;
	private Spinner eventTypeSpinner, intervalTypeSpinner,difUnitSpinner,reminderTypeSpinner;
	/**
	 * Event types as LabeledKey entries in the same order as eventTypeSpinner's adapter, so a
	 * spinner position indexes straight into this list.
	 */
	private List eventTypes=new ArrayList();	
	/**
	 * Interval types in ascending ID order, matching intervalTypeSpinner's positions. Key 0 marks
	 * a one-off event and any larger key a recurring one, as updateStartLabel, scheduleReminders
	 * and saveEvent read it.
	 */
	List intervalTypes=new ArrayList();
	/**
	 * Built in onCreate from NotificationSetting.unitNames, so each key equals its array index and
	 * the spinner position doubles as the unit ID stored in a reminder.
	 */
	private List difUnits=new ArrayList();
	private List reminderTypes=new ArrayList();
	private LocalDate startDate;
	private LocalDate endDate;
	private LocalTime startTime;
	/**
	 * Fixed time of day used by reminders whose unit position is 2; addReminder resets it to 20:00
	 * after each add.
	 */
	LocalTime reminderTime=new LocalTime(20,0,0);	
	/**
	 * One-shot values read by the next onCreate of a new event and cleared there, so they do not
	 * carry over into a later launch.
	 */
	private static LocalDate presetDate=null;
	private static LocalTime presetTime=null;
	/**
	 * Stores the date part of the given millis, taken in the default time zone.
	 */
	public static void setPresetDate(long date)
	{
		presetDate=new LocalDate(date);
	}
	public static void setPresetTime(LocalTime time)
	{
		presetTime=time;
	}
	public static void setCurrentEvent(CalendarEvent event)
	{
		currentEvent=event;
	}
	/**
	 * Event being edited. Null at onCreate means a new event, and saveEvent replaces null with the
	 * freshly saved event, so a second save from the same screen updates instead of inserting.
	 */
	public static CalendarEvent currentEvent=null;
	public static boolean pendingRefresh=false;
	/** Read by CalendarEvent.saveRegularEvent: true makes the next save insert a copy. */
	public static boolean saveAsNew=false;
	public static void setResultCallback(ResultCallback callback)
	{
		resultCallback=callback;
	}
	/**
	 * Used only when returnToCaller is set: saveEvent then calls it with null instead of reloading
	 * the event lists.
	 */
	static ResultCallback resultCallback=null;
	static boolean returnToCaller=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_event);
		AppSettings.initialize(this).refreshLocale();
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View actionBarView = inflater.inflate(R.layout.actionbar_title, null);
	    titleBarTextView = (TextView) actionBarView.findViewById(R.id.TitleBarTextView);
	    AppSettings.initialize(this).applyTypefaceAndSize(titleBarTextView);
		getSupportActionBar().setCustomView(actionBarView);
		setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_manage_event));		
		// The reminder list is static, so it is emptied here before refreshFormState loads it
		// again; otherwise rows from an earlier screen would remain.
		reminders.clear();
		localizer=AppStrings.initialize(this);
		futureLayout=(LinearLayout)findViewById(R.id.FutureLinearLayout);
		remindersLayout=(LinearLayout)findViewById(R.id.RemindersLinearLayout);
		selectedClothingsLayout=(LinearLayout)findViewById(R.id.SelectedClothingsLinearLayout);
		titleEditText = (EditText) findViewById(R.id.TitleEditText);
		intervalEditText = (EditText)findViewById(R.id.IntervalEditText);
		intervalEditText.setHint(localizer.getLocalizedString(R.string.EveryXDays));
		difTimeEditText=(EditText)findViewById(R.id.DifTimeEditText);
		noteEditText=(EditText)findViewById(R.id.NoteEditText);
		eventTypeSpinner = (Spinner) findViewById(R.id.EventTypeSpinner);
		intervalTypeSpinner = (Spinner) findViewById(R.id.IntervalTypeSpinner);
		difUnitSpinner=(Spinner)findViewById(R.id.DifUnitSpinner);
		reminderTypeSpinner=(Spinner)findViewById(R.id.ReminderTypeSpinner);
		beforeItTextView=(TextView)findViewById(R.id.BeforeItTextView);
		remindMeTextView=(TextView)findViewById(R.id.RemindMeTextView);
		remindersListView=(ListView)findViewById(R.id.NotificationsListView);
		chooseDateButton = (Button) findViewById(R.id.ChooseDateButton);
		endDateButton = (Button) findViewById(R.id.ChooseEndDateButton);
		chooseTimeButton = (Button) findViewById(R.id.ChooseTimeButton);
		notificationTimeButton=(Button)findViewById(R.id.NotificationTimeButton);
		addReminderButton=(ImageButton)findViewById(R.id.AddNotificationButton);
		remindersButton=(Button)findViewById(R.id.RemindersButton);
		noteButton=(Button)findViewById(R.id.NoteButton);
		chooseClothingButton=(Button)findViewById(R.id.ChooseClothingButton);
		remindersButton.setText(localizer.getLocalizedString(R.string.Reminders));
		noteButton.setText(localizer.getLocalizedString(R.string.Note));
		chooseClothingButton.setText(localizer.getLocalizedString(R.string.ChooseClothing));
		beforeItTextView.setText(localizer.getLocalizedString(R.string.BeforeIt));
		remindMeTextView.setText(localizer.getLocalizedString(R.string.RemindMe));
		noteEditText.setHint(localizer.getLocalizedString(R.string.Note));
		selectedClothingsLayout.setOnClickListener(new ManageEventSwipeClick(this));
		addReminderButton.setOnClickListener(new ManageEventAddReminderClick(this));
		// Event types must be loaded before the selection code further down indexes into
		// eventTypes.
		loadEventTypes();
		intervalTypeSpinner.setOnItemSelectedListener(new ManageEventTypeSelectedListener(this));
		difUnitSpinner.setOnItemSelectedListener(new ManageEventSpinnerListener(this));
		notificationTimeButton.setOnClickListener(new ManageEventReminderTimeClick(this));
		updateReminderTimeLabel();
		if (currentEvent != null) {
			startDate = currentEvent.getStartDate().toLocalDate();
			// A missing end date is stored as 0 millis, the value every end-date check in this
			// class treats as no end date.
			if(currentEvent.getEndDate()==null)
			{
				currentEvent.setEndMillis(0L);
			}
			endDate=currentEvent.getEndDate().toLocalDate();
			startTime = currentEvent.getStartDate().toLocalTime();
			enabledFlag=currentEvent.getEnabled();
			if(currentEvent.getNote()!=null && !currentEvent.getNote().toString().trim().equals(""))
			{
				noteEditText.setText(currentEvent.getNote());
				noteEditText.setVisibility(View.VISIBLE);
				noteButton.setVisibility(View.GONE);
			}
			// A recurring event loads only interval types with ID 1 and up, so it cannot be turned
			// into a one-off. A one-off event hides both the spinner and the end-date button.
			if (currentEvent.getIntervalTypeId()>0) {
				loadIntervalTypes(1);
				endDateButton.setVisibility(View.VISIBLE);
				intervalTypeSpinner.setVisibility(View.VISIBLE);
			} else {
				loadIntervalTypes(0);
				endDateButton.setVisibility(View.GONE);
				intervalTypeSpinner.setVisibility(View.GONE);
			}
		} else {
			// New event: every interval type is offered, and the end-date button is INVISIBLE, not
			// GONE, so it keeps its place in the layout.
			loadIntervalTypes(0);
			intervalTypeSpinner.setVisibility(View.VISIBLE);
			if (presetDate != null) {
				startDate = presetDate;
				presetDate = null;
			} else {
				startDate = LocalDate.now();
			}
			// Same 0-millis sentinel as above; LocalDate(0L) is the epoch's date in the default
			// zone.
			endDate=new LocalDate(0L);
			if (presetTime != null) {
				startTime = presetTime;
				presetTime = null;
			} else {
				startTime = LocalTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
			}
			enabledFlag=1;
			endDateButton.setVisibility(View.INVISIBLE);
		}
		// These apply calls must follow loadIntervalTypes, because updateStartLabel indexes
		// intervalTypes with the spinner's selected position.
		applyStartDate(startDate);
		chooseDateButton.setOnClickListener(new ManageEventStartDateClick(this));
		applyEndDate(endDate);
		endDateButton.setOnClickListener(new ManageEventEndDateClick(this));
		applyStartTime(startTime);
		chooseTimeButton.setOnClickListener(new ManageEventStartTimeClick(this));
		remindersButton.setOnClickListener(new ManageEventShowPanelListener(this));
		noteButton.setOnClickListener(new ManageEventShowNoteClick(this));
		chooseClothingButton.setOnClickListener(new ManageEventChooseClothingClick(this));
		saveButton = (Button) findViewById(R.id.SaveButton);
		saveButton.setText(localizer.getLocalizedString(R.string.Save));
		// Spinner keys are array indices, so a selected position equals the stored unit or
		// reminder type ID.
		for (int i=0; i<NotificationSetting.unitNames.length; i++) {
			difUnits.add(new LabeledKey(i,NotificationSetting.unitNames[i]));
		}
		for (int i=0; i<NotificationSetting.reminderTypeNames.length; i++) {
			reminderTypes.add(new LabeledKey(i, NotificationSetting.reminderTypeNames[i]));
		}
		LocalizedSpinnerAdapter difUnitsAdapter=new LocalizedSpinnerAdapter(this,difUnits);
		LocalizedSpinnerAdapter reminderTypesAdapter=new LocalizedSpinnerAdapter(this,reminderTypes);
		difUnitSpinner.setAdapter(difUnitsAdapter);
		reminderTypeSpinner.setAdapter(reminderTypesAdapter);
		AppSettings.getInstance().applyTypeface(chooseTimeButton);
        AppSettings.getInstance().applyTypefaceAndSize(titleEditText);
        AppSettings.getInstance().applyTypeface(chooseDateButton);
        AppSettings.getInstance().applyTypeface(endDateButton);
        AppSettings.getInstance().applyTypeface(saveButton);
        AppSettings.getInstance().applyTypeface(remindersButton);
        AppSettings.getInstance().applyTypeface(noteButton);
        AppSettings.getInstance().applyTypeface(chooseClothingButton);
        AppSettings.getInstance().applyTypefaceAndSize(intervalEditText);
		AppSettings.getInstance().applyTypefaceAndSize(difTimeEditText);
		AppSettings.getInstance().applyTypefaceAndSize(noteEditText);
		AppSettings.getInstance().applyTypeface(notificationTimeButton);
		AppSettings.getInstance().applyTypefaceAndSize(beforeItTextView);
		AppSettings.getInstance().applyTypefaceAndSize(remindMeTextView);
		saveButton.setOnClickListener(new ManageEventSaveClick(this));
		remindersListView.setOnItemClickListener(new ManageEventItemClickListener(this));
		// Second pass over currentEvent, run once the adapters exist, to set text and spinner
		// selections.
		if (currentEvent != null) {
			titleEditText.setText(currentEvent.getLocalizedTitle());
			intervalEditText.setText(currentEvent.getInterval() + "");
			// Clothing sets are shown only for one-off events; recurring events keep the chooser
			// disabled and the strip hidden.
			if(currentEvent.getIntervalTypeId()==0)
			{
				loadSelectedClothings();
			}
			else
			{
				selectedClothingsLayout.setVisibility(View.GONE);
				setChooseClothingEnabled(false);
			}
			// Selections are found by matching keys, because positions differ from IDs; for a
			// recurring event intervalTypes starts at ID 1.
			for (int i = 0; i < eventTypes.size(); i++) {
				if (((LabeledKey) eventTypes.get(i)).getKey() == currentEvent
						.getEventTypeId()) {
					eventTypeSpinner.setSelection(i);
					break;
				}
			}
			for (int i = 0; i < intervalTypes.size(); i++) {
				if (((LabeledKey) intervalTypes.get(i)).getKey() == currentEvent
						.getIntervalTypeId()) {
					intervalTypeSpinner.setSelection(i);
					break;
				}
			}
		} else {
			titleEditText.setText("");
			eventTypeSpinner.setSelection(0);
			intervalTypeSpinner.setSelection(0);
			intervalEditText.setText("1");
			setChooseClothingEnabled(false);
			selectedClothingsLayout.setVisibility(View.GONE);
		}
		// Sets the title hint, shows or hides the future-only panel and, for non-past events,
		// loads the reminders into the cleared list.
		refreshFormState();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}
	void applyStartDate(LocalDate date)
	{
		startDate=date;
		updateStartLabel();
	}
	/**
	 * Midnight here is new LocalTime(0), the epoch's time of day in the default zone, so the
	 * no-end-date value from LocalDate(0L) maps back to exactly 0 millis. Example: at UTC+2,
	 * LocalDate(0L) is 1970-01-01 and LocalTime(0) is 02:00, giving 1970-01-01T02:00+02:00, which
	 * is 0 ms. Only a real date updates endDate and appears in the label.
	 */
	void applyEndDate(LocalDate date)
	{
		DateTime d=date.toDateTime(new LocalTime(0));
		if (d.getMillis()!=0) {
			endDate=date;
			endDateButton.setText(localizer.getLocalizedString(R.string.ToDate) + ": " + localizer.reshapeText(DateFormatter.formatDate(this,d)));
		} else {
			endDateButton.setText(localizer.getLocalizedString(R.string.ToDate));
		}
	}	
	/**
	 * Stores the time and shows it as hour:minute; the start date label is not redrawn here.
	 */
	void applyStartTime(LocalTime time)
	{
		startTime=time;
		chooseTimeButton.setText((startTime.getHourOfDay()) + ":" + (startTime.getMinuteOfHour()));
	}	
	private LinearLayout futureLayout,selectedClothingsLayout;
	LinearLayout remindersLayout;
	private TextView titleBarTextView;
	/**
	 * Set by callers and by saveEvent. True switches the form to recording a past event: the date
	 * picker caps at today, the reminder panel is hidden, and saving schedules no reminders.
	 */
	public static boolean isPastEvent=false;
	private Button saveButton;
	/**
	 * Reminders shown in the list and saved by scheduleReminders. It is static, so it outlives the
	 * activity instance, and onCreate clears it.
	 */
	public static List reminders=new ArrayList();
	private EditText difTimeEditText;
	EditText intervalEditText;
	EditText noteEditText;
	private TextView beforeItTextView, remindMeTextView;
	DatePickerView datePicker;
	TimePicker timePicker;
	private ListView remindersListView;
	Button notificationTimeButton,remindersButton, noteButton;
	private Button chooseClothingButton;
	/**
	 * Copied from the edited event, or 1 for a new one. A value of 0 on a recurring event makes
	 * saveEvent ask whether to enable it.
	 */
	int enabledFlag;
	AppStrings localizer;
	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(0, R.id.NewEventHelpItem, 0, localizer.getLocalizedString(R.string.Help));
		item.setIcon(R.drawable.ic_menu_help);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(currentEvent != null && 
					currentEvent.getLocalizedTitle().equals(titleEditText.getText().toString()) &&
					(currentEvent.getNote()==null || currentEvent.getNote().equals(noteEditText.getText().toString()))&&
					currentEvent.getStartDate().equals(startDate.toDateTime(startTime)) &&
					currentEvent.getEndDate().equals(endDate.toDateTime(new LocalTime(0))) &&
					currentEvent.getEventTypeId() == (int) ((LabeledKey) eventTypes.get(eventTypeSpinner.getSelectedItemPosition())).getKey() &&
					currentEvent.getIntervalTypeId() == (int) ((LabeledKey) intervalTypes.get(intervalTypeSpinner.getSelectedItemPosition())).getKey() &&
					(currentEvent.getIntervalTypeId()<=0 || currentEvent.getInterval() == (intervalEditText.getText().toString().equals("") ? 1 : Integer.parseInt(intervalEditText.getText().toString()))))
			{						
						finish();
			}
			else
			{
				new AlertDialog.Builder(this)
				.setMessage(localizer.getLocalizedString(R.string.SaveConfirmMessaage))
				.setTitle(localizer.getLocalizedString(R.string.SaveConfirmTitle))
				.setPositiveButton(localizer.getLocalizedString(R.string.Yes),new ManageEventExitConfirmListener(this))
				.setNegativeButton(localizer.getLocalizedString(R.string.No),new ManageEventCloseListener(this))
				.setNeutralButton(localizer.getLocalizedString(R.string.Cancel),new ManageEventDismissListener(this))
				.create().show();
			}
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.NewEventHelpItem:
			HelpDialogs.showHelp(this, R.string.NewEventHelp);
			break;
		}
		return super.onOptionsItemSelected(item);
	}	
	@Override
	public void setTitle(CharSequence title) {
		getSupportActionBar().setTitle(title);
		titleBarTextView.setText(title);
	}
	List selectedClothings=new ArrayList();
	/**
	 * Links every clothing set of oldEventId to currentEvent by inserting one ClothingSetEvent row
	 * per set. It then redraws the selected clothing and reloads the event list. currentEvent must
	 * already be saved, since its ID goes into each row.
	 */
	void copyClothingSets(int oldEventId) {
		DatabaseHolder holder = new DatabaseHolder();
		Cursor c = AssetDatabase.queryWithArgs(this,
				"SELECT ClothingSetID FROM ClothingSetEvent WHERE EventID=?",
				new String[] {"" + oldEventId}, holder);
		while (c.moveToNext()) {
			AssetDatabase.executeWithArgs(this, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?, ?)", new Object[] {c.getInt(0), currentEvent.getId()});
		}
		c.close();
		holder.database.close();
		loadSelectedClothings();
		EventsActivity.loadEvents(true);
	}
	private void setChooseClothingEnabled(boolean value)
	{
		chooseClothingButton.setEnabled(value);
	}
	/**
	 * Collects every clothing item in any set linked to currentEvent, draws each one as an image
	 * and rebuilds selectedClothings to match. The layout is cleared first so repeated calls do
	 * not stack images, and it is hidden again when the query returns no rows.
	 */
	private void loadSelectedClothings() {
		setChooseClothingEnabled(true);
		DatabaseHolder holder = new DatabaseHolder();
		Cursor c = AssetDatabase.queryWithArgs(this,
				"SELECT ID, Title,RGBColor,ClothingStateID,ClothingTypeID, ImagedClothing FROM Clothing WHERE ID IN (SELECT ClothingID FROM ClothingSetEvent INNER JOIN ClothingSetDetail ON ClothingSetEvent.ClothingSetID=ClothingSetDetail.ClothingSetID WHERE EventID=?)",
				new String[] {"" + currentEvent.getId()}, holder);
		selectedClothingsLayout.setVisibility(View.VISIBLE);
		selectedClothingsLayout.removeAllViews();
		selectedClothings.clear();
		boolean anySelected=false;
		while (c.moveToNext()) {
			ImageView iv = new ImageView(this);			
			// 30 dp converted to pixels for this screen's density; at density 2.0 this gives 60
			// px.
			int pixels=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getResources().getDisplayMetrics());
			iv.setLayoutParams(new ViewGroup.LayoutParams(pixels, pixels));
			new ClothingRenderer().showImagedClothing(c.getInt(0),this,iv);
			selectedClothingsLayout.addView(iv);
			Clothing clothingItem=new Clothing();
			clothingItem.setId(c.getInt(0));
			clothingItem.setTitle(c.getString(1));
			clothingItem.setRgbColor(c.getInt(2));
			clothingItem.setStateId(c.getInt(3));
			clothingItem.setTypeId(c.getInt(4));
			clothingItem.setImagedClothing(c.getInt(5));
			selectedClothings.add(clothingItem);
			anySelected=true;
		}
		c.close();
		holder.database.close();
		if (!anySelected) {
			selectedClothingsLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * System rows store a resource name that is looked up as a localized string, while user rows
	 * keep their own title. The adapter is told not to localize again, since the labels are
	 * already final.
	 */
	private void loadEventTypes() {
		eventTypes.clear();
		DatabaseHolder holder = new DatabaseHolder();
		Cursor c = AssetDatabase.query(this, "SELECT ID, Title, IsSystem FROM EventType WHERE IsVisible=1", holder);
		// With a null cursor the list stays empty, but the database handle is still closed and the
		// adapter still set.
		if (c != null) {
			while (c.moveToNext()) {
				if (c.getInt(2) == 1) {
					eventTypes.add(new LabeledKey(c.getLong(0), AppStrings
							.initialize(this).getStringByName(c.getString(1))));
				} else {
					eventTypes.add(new LabeledKey(c.getLong(0), c.getString(1)));
				}
			}
			c.close();
		}
		holder.database.close();
		LocalizedSpinnerAdapter adapter = new LocalizedSpinnerAdapter(this, eventTypes);
		adapter.localized=false;
		eventTypeSpinner.setAdapter(adapter);
	}
	/**
	 * When the event has no clothing shown, this looks for other events on the same day that
	 * already have sets and offers to copy from them. Otherwise, or when none exist, it goes
	 * straight back to the drawer. The window runs from the day's midnight to one day later, both
	 * ends included. The current event is skipped so it is never offered as its own source.
	 */
	final void promptAddClothingSets() {
		if(selectedClothingsLayout.getVisibility()!=View.VISIBLE)
		{
			List list=new ArrayList();
			DatabaseHolder holder = new DatabaseHolder();
			// Midnight of the event's day in the default zone.
			long dayStart=currentEvent.getStartDate().withTimeAtStartOfDay().getMillis();
			Cursor c = AssetDatabase.queryWithArgs(this,
					"SELECT Event.ID FROM Event WHERE DateTime>=? AND DateTime<=? AND EXISTS (SELECT ID FROM ClothingSetEvent WHERE EventID=Event.ID)",
					new String[] {"" + dayStart, "" + (dayStart+DateTimeConstants.MILLIS_PER_DAY)}, holder);
			while (c.moveToNext()) {
				if(c.getInt(0)!=currentEvent.getId())
				{
					list.add(c.getInt(0));
				}
			}
			c.close();
			holder.database.close();
			if(list.size()>0)
			{
				AlertDialog.Builder dialog=new AlertDialog.Builder(this);
				dialog.setTitle(localizer.getLocalizedString(R.string.AddClothingSetsFromOtherEventTitle));
				dialog.setMessage(localizer.getLocalizedString(R.string.AddClothingSetsFromOtherEvent));
				dialog.setPositiveButton(localizer.getLocalizedString(R.string.Yes), new ManageEventPickListener(this,list));
				dialog.setNegativeButton(localizer.getLocalizedString(R.string.No), new ManageEventCopySetsNoListener(this));
				dialog.create().show();
				// The dialog's listeners decide what happens next, so nothing more runs here.
				return;
			}
			else
			{
				returnToDrawer();
			}
		}
		else
		{
			returnToDrawer();
		}
	}
	/**
	 * Registers the callback before starting ChooseEventActivity, so the chosen event can reach
	 * this instance; InDate is the midnight of the event's day in millis.
	 */
	final void openChooseEvent() {
		ChooseEventActivity.setResultCallback(new ManageEventEventCallback(this));
		Intent chooseEventIntent=new Intent(this,ChooseEventActivity.class);
		chooseEventIntent.putExtra("InDate", currentEvent.getStartDate().withTimeAtStartOfDay().getMillis());
		startActivity(chooseEventIntent);
	}

	/**
	 * Hands the event to AddClothingSetController through static fields before closing.
	 */
	final void returnToDrawer() {
		AddClothingSetController.event = currentEvent;
		DrawerActivity.instance.pendingPosition = 2;
		finish();
	}

	/**
	 * One-off events (interval key 0) show only the date; recurring ones prefix it with the
	 * FromDate label. Both use startDate combined with startTime.
	 */
	final void updateStartLabel() {
		if((int) ((LabeledKey) intervalTypes.get(intervalTypeSpinner.getSelectedItemPosition())).getKey()==0)
		{
			chooseDateButton.setText(localizer.reshapeText(DateFormatter.formatDate(this,startDate.toDateTime(startTime))));
		}
		else
		{
			chooseDateButton.setText(localizer.getLocalizedString(R.string.FromDate)+": "+localizer.reshapeText(DateFormatter.formatDate(this,startDate.toDateTime(startTime))));
		}		
	}

	/**
	 * Fills intervalTypes with IDs of at least minId in ascending order and replaces the spinner's
	 * adapter, so any earlier selection is lost. onCreate passes 1 for a recurring event to leave
	 * out ID 0.
	 */
	private void loadIntervalTypes(int minId) {
		intervalTypes.clear();
		DatabaseHolder holder = new DatabaseHolder();
		Cursor c = AssetDatabase.queryWithArgs(this,
				"SELECT ID, Title FROM IntervalType WHERE ID>=? ORDER BY ID",
				new String[] { "" + minId }, holder);
		if (c != null) {
			while (c.moveToNext()) {
				intervalTypes.add(new LabeledKey(c.getLong(0), c.getString(1)));
			}
			c.close();
		}
		holder.database.close();
		LocalizedSpinnerAdapter adapter = new LocalizedSpinnerAdapter(this, intervalTypes);
		intervalTypeSpinner.setAdapter(adapter);
	}

	/**
	 * A future event may pick from today on within a one-year range; a past event may pick up to
	 * today within a five-year range. The picker is kept in the datePicker field, where the dialog
	 * listeners can reach it.
	 */
	final void showStartDatePicker() {
		datePicker=new DatePickerView(this);
		if(!isPastEvent)
		{
			datePicker.setMinNow(true);
			datePicker.setYearRange(1);
		}
		else
		{
			datePicker.setMaxNow(true);
			datePicker.setYearRange(5);
		}
		datePicker.setCalendarType(AppSettings.initialize(this).getCalendarType());
		datePicker.setDate(startDate);
		AlertDialog.Builder chooserDialog = new AlertDialog.Builder(this);
		chooserDialog.setTitle(localizer.getLocalizedString(R.string.ChooseDate));
		chooserDialog.setView(datePicker);
		chooserDialog.setPositiveButton(localizer.getLocalizedString(R.string.OK),new ManageEventStartDateListener(this));
		chooserDialog.setNegativeButton(localizer.getLocalizedString(R.string.Cancel), new ManageEventDateCancelListener(this));
		chooserDialog.show();
	}
	/**
	 * Always limited to dates from today on. With no end date set (0 millis) it opens on today.
	 */
	final void showEndDatePicker() {
		datePicker=new DatePickerView(this);
		datePicker.setMinNow(true);
		datePicker.setYearRange(1);
		datePicker.setCalendarType(AppSettings.initialize(this).getCalendarType());
		if(endDate.toDateTime(new LocalTime(0)).getMillis()!=0)
		{
			datePicker.setDate(endDate);
		}
		else
		{
			datePicker.setDate(LocalDate.now());
		}
		AlertDialog.Builder chooserDialog = new AlertDialog.Builder(this);
		chooserDialog.setTitle(localizer.getLocalizedString(R.string.ChooseDate));
		chooserDialog.setView(datePicker);
		chooserDialog.setPositiveButton(localizer.getLocalizedString(R.string.OK),new ManageEventEndDateListener(this));
		chooserDialog.setNegativeButton(localizer.getLocalizedString(R.string.Cancel), new ManageEventEndDateCancelListener(this));
		chooserDialog.show();
	}
	/**
	 * Opens on the current start time. The timePicker field is shared with showReminderTimePicker,
	 * and each call replaces it.
	 */
	final void showStartTimePicker() {
		timePicker = new TimePicker(this);
		timePicker.setCurrentHour(startTime.getHourOfDay());
		timePicker.setCurrentMinute(startTime.getMinuteOfHour());
		AlertDialog.Builder chooserDialog = new AlertDialog.Builder(this);
		chooserDialog.setTitle(localizer.getLocalizedString(R.string.ChooseTime));
		chooserDialog.setView(timePicker);
		chooserDialog.setPositiveButton(localizer.getLocalizedString(R.string.OK), new ManageEventStartTimeListener(this));
		chooserDialog.setNegativeButton(localizer.getLocalizedString(R.string.Cancel), new ManageEventTimeCancelListener(this));
		chooserDialog.show();
	}
	/**
	 * A new adapter over the static reminders list is set on each call, so the list view shows the
	 * list's current contents.
	 */
	final void refreshReminders() {
		NotificationRowAdapter adapter=new NotificationRowAdapter(this,reminders);
		remindersListView.setAdapter(adapter);
	}
	/**
	 * Builds an unsaved NotificationSetting from the offset, unit and type inputs and appends it
	 * to reminders. Its event and database IDs stay empty until scheduleReminders fills and saves
	 * it. An empty offset only sets an error on the box. Text that is not an integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	final void addReminder() {
		if (difTimeEditText.getText().toString().trim().equals("")) {
			difTimeEditText.setError(localizer.getLocalizedString(R.string.EnterNotificationTime));
		} else {
			NotificationSetting setting=new NotificationSetting(null,null,null,null,null,0,0,Integer.parseInt(difTimeEditText.getText().toString()),difUnitSpinner.getSelectedItemPosition(),reminderTypeSpinner.getSelectedItemPosition(),null,0,null);
			// Unit position 2 also stores a fixed time: the millis of reminderTime on the
			// LocalDate(0) day in the default zone. scheduleReminders adds this to the event's day
			// start.
			if(difUnitSpinner.getSelectedItemPosition()==2)
			{
				setting.setTime(new LocalDate(0).toDateTime(reminderTime).getMillis());
			}
			reminders.add(setting);
			// Inputs return to their defaults, so the next reminder starts from the first unit and
			// type and from 20:00.
			reminderTypeSpinner.setSelection(0);
			difUnitSpinner.setSelection(0);
			difTimeEditText.setText("");
			reminderTime=new LocalTime(20,0,0);
			refreshReminders();
		}
	}
	/**
	 * Appends rows to the static reminders list without clearing it. A new event gets the user's
	 * default reminders that are tied to no event. A one-off event gets rows with its EventID. A
	 * recurring event gets rows with its RegularEventID and EventID 0.
	 */
	private void loadReminders() {
		DatabaseHolder holder = new DatabaseHolder();
		if (currentEvent == null) {
			Cursor c = AssetDatabase.query(this,"SELECT ID, IsSystem, TimeDif, DifUnitID, ReminderTypeID, Time FROM Notification WHERE IsSystem = 0 AND IsDefault=1 AND EventID=0 AND RegularEventID=0",holder);
			while (c.moveToNext()) {
				reminders.add(new NotificationSetting(null,null,null,null,null,c.getInt(1),0,
						c.getInt(2),c.getInt(3),c.getInt(4),c.getLong(5),1,c.getInt(0)));
			}
			c.close();
			holder.database.close();
		} else {
			Cursor c;
			if(currentEvent.getIntervalTypeId()==0)
			{
				c = AssetDatabase.queryWithArgs(this,"SELECT ID, EventID, DateTime, RemindDateTime, IsSystem, IsDone, TimeDif, DifUnitID, ReminderTypeID, Time, IsDefault, DefaultNotificationID, RegularEventID FROM Notification WHERE IsSystem = 0 AND EventID=?",
					new String[] {"" + currentEvent.getId()},holder);				
			}
			else
			{
				c = AssetDatabase.queryWithArgs(this,"SELECT ID, EventID, DateTime, RemindDateTime, IsSystem, IsDone, TimeDif, DifUnitID, ReminderTypeID, Time, IsDefault, DefaultNotificationID, RegularEventID FROM Notification WHERE IsSystem = 0 AND RegularEventID=? AND EventID=0",
						new String[] {"" + currentEvent.getId()},holder);				
			}
			while (c.moveToNext()) {
				reminders.add(new NotificationSetting(c.getInt(0),c.getInt(1),c.getInt(12),c.getLong(2),c.getLong(3),c.getInt(4),c.getInt(5),
						c.getInt(6),c.getInt(7),c.getInt(8),c.getLong(9),c.getInt(10),c.getInt(11)));
			}
			c.close();
			holder.database.close();
		}
	}
	/**
	 * Edits reminderTime, not the event's start time, through the shared timePicker field.
	 */
	final void showReminderTimePicker() {
		timePicker=new TimePicker(this);
		timePicker.setCurrentHour(reminderTime.getHourOfDay());
		timePicker.setCurrentMinute(reminderTime.getMinuteOfHour());
		AlertDialog.Builder chooserDialog=new AlertDialog.Builder(this);
		chooserDialog.setTitle(localizer.getLocalizedString(R.string.ChooseTime));
		chooserDialog.setView(timePicker);
		chooserDialog.setPositiveButton(localizer.getLocalizedString(R.string.OK), new ManageEventTimePickedListener(this));
		chooserDialog.setNegativeButton(localizer.getLocalizedString(R.string.Cancel), new ManageEventTimeDismissListener(this));
		chooserDialog.show();
	}
	final void updateReminderTimeLabel() {
		notificationTimeButton.setText(localizer.getLocalizedString(R.string.AtTime)+" "+(reminderTime.getHourOfDay())+":"+(reminderTime.getMinuteOfHour()));	
	}
	/**
	 * A one-off event (interval key 0) ties each reminder to its own ID and gets a concrete date
	 * per reminder. A recurring event ties them to RegularEventID and leaves the dates unset.
	 * Every setting is saved, but only one-off reminders are scheduled in the loop. For a
	 * recurring event WhatToWearService processes the occurrences and schedules upcoming reminders
	 * once, after the loop. currentEvent must already be saved so that its ID is set.
	 */
	final void scheduleReminders() {
		int eventId,regularEventId;
		if(currentEvent.getIntervalTypeId()==0)
		{
			eventId=currentEvent.getId();
			regularEventId=0;
		}
		else
		{
			eventId=0;
			regularEventId=currentEvent.getId();
		}
		for (int i=0; i<reminders.size(); i++) {
			NotificationSetting setting=((NotificationSetting)reminders.get(i));
			setting.setEventId(eventId);
			setting.setRegularEventId(regularEventId);
			if (eventId>0) {
				// Start of the event's day minus the offset, plus either the fixed time or the event's time of day
				long timeOfDay=(currentEvent.getStartDate().getMillis()%DateTimeConstants.MILLIS_PER_DAY);
				// Example: a start at 1,000,000,000 ms gives timeOfDay 49,600,000, which is
				// the UTC time of day. The day start is then 950,400,000, and getTimeDif() times
				// unitMillis[getDifUnitId()] is taken off that.
				long reminderDate=currentEvent.getStartDate().getMillis()-timeOfDay-setting.getTimeDif()*NotificationSetting.unitMillis[setting.getDifUnitId()];
				// Unit 2 lands on the stored fixed time of day; every other unit keeps the event's
				// own time of day.
				if(setting.getDifUnitId()==2)
				{
					reminderDate+=setting.getTime();
				}
				else
				{
					reminderDate+=timeOfDay;
				}
				setting.setDateTime(reminderDate);			
				setting.setRemindDateTime(reminderDate);
			}
			setting.save();
			if (eventId>0) {
				WhatToWearService.scheduleNotification(this,setting);
			}
		}
		if (regularEventId>0) {
			WhatToWearService.processRegularEvents(this,regularEventId);
			WhatToWearService.scheduleUpcomingReminders(this);
		}
	}
	void saveEvent(boolean exitAndFinish) {
		// An end date, when set, must fall strictly after the start date. A failing check only
		// marks the button with an error, and nothing is saved.
		if (endDate.toDateTime(new LocalTime(0)).getMillis()!=0 &&
				(endDate.isBefore(startDate) || endDate.isEqual(startDate))) {
			endDateButton.setError(localizer.getLocalizedString(R.string.InvalidEndDate));
		} else {
			endDateButton.setError(null);
			// A past-mode event whose start lies in the future is switched to a future event
			// before saving, with a message and a refreshed form.
			if (isPastEvent) {
				if (startDate.toDateTime(startTime).getMillis()>DateTime.now().getMillis()) {
					String message="";
					if(UserSession.mode==0)
					{
						message=localizer.getLocalizedString(R.string.DrawerWhereWillIGo);
					}
					else
					{
						if(UserSession.genderId==0)
						{
							message=localizer.getLocalizedString(R.string.DrawerWhereWillHeGo);
						}
						else
						{
							message=localizer.getLocalizedString(R.string.DrawerWhereWillSheGo);
						}
					}
					message=localizer.getLocalizedString(R.string.FutureEventMessage)+message+localizer.getLocalizedString(R.string.FutureEventMessage2);
					new AlertDialog.Builder(this).setTitle(localizer.getLocalizedString(R.string.FutureEvent)).setMessage(message)
					.setPositiveButton(localizer.getLocalizedString(R.string.OK),null).show();
					isPastEvent =false;
					refreshFormState();
				}
			}
			boolean update = true;
			// A new event is first checked against the free limit; on reaching it the payment
			// screen opens and the method returns without saving.
			if (currentEvent == null) {
				// Without premium, at most two one-off or two regular events can be created
				if (!BillingManager.readPremiumStatus(this)) {
					DatabaseHolder holder = new DatabaseHolder();
					if((int)((LabeledKey)intervalTypes.get(intervalTypeSpinner.getSelectedItemPosition())).getKey()==0)
					{
						Cursor c = AssetDatabase.query(this,"SELECT COUNT(*) FROM Event WHERE RegularEventID=0", holder);
						c.moveToFirst();
						int total = c.getInt(0);
						c.close();
						holder.database.close();
						if (total >= 2) {
							startActivity(new Intent(this, PaymentActivity.class));
							return;
						}
					}
					else
					{
						Cursor c = AssetDatabase.query(this,"SELECT COUNT(*) FROM RegularEvent", holder);
						c.moveToFirst();
						int total = c.getInt(0);
						c.close();
						holder.database.close();
						if (total >= 2) {
							startActivity(new Intent(this, PaymentActivity.class));
							return;
						}
					}				
				}
				// From here on currentEvent is the new event, so a later save from this screen
				// updates it.
				update = false;
				currentEvent = new CalendarEvent();
				currentEvent.setUserId(UserSession.userId);
				currentEvent.setChildId(UserSession.mode);
				currentEvent.setEnabled(1);
			}			
			currentEvent.setTitle(titleEditText.getText().toString());
			currentEvent.setStartDate(startDate.toDateTime(startTime));			
			// Resolving the date against the epoch instant takes that instant's time fields,
			// matching the LocalTime(0) used elsewhere, so no end date stays 0 millis.
			currentEvent.setEndDate(endDate.toDateTime(new DateTime(0)));
			currentEvent.setEventTypeId((int) ((LabeledKey) eventTypes.get(eventTypeSpinner.getSelectedItemPosition())).getKey());
			currentEvent.setIntervalTypeId((int) ((LabeledKey) intervalTypes.get(intervalTypeSpinner.getSelectedItemPosition())).getKey());
			currentEvent.setNote(noteEditText.getText().toString());
			String intervalStr = intervalEditText.getText().toString();
			if (intervalStr.equalsIgnoreCase("")) {
				currentEvent.setInterval(1);
			} else {
				currentEvent.setInterval(Integer.parseInt(intervalStr));
			}
			// A disabled recurring event asks whether to enable it. The dialog listeners receive
			// exitAndFinish and update and do the saving, while this method goes on to the shared
			// tail below without waiting for an answer.
			if(enabledFlag == 0 && currentEvent.getIntervalTypeId()>0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(localizer.getLocalizedString(R.string.Enabling)).setMessage(localizer.getLocalizedString(R.string.EnableConfirmMessage))
				.setPositiveButton(localizer.getLocalizedString(R.string.Yes), new ManageEventSaveListener(this,exitAndFinish,update))
				.setNegativeButton(localizer.getLocalizedString(R.string.No), new ManageEventSaveWithoutResetListener(this,exitAndFinish,update)).show();
			}
			else
			{
				currentEvent.save();
				// A one-off event saved with a start in the past switches the form into past mode
				// instead of scheduling reminders. Any other non-past event has its reminders
				// saved and scheduled.
				if (!isPastEvent) {
					if (currentEvent.getIntervalTypeId() == 0 && currentEvent.getStartDate().getMillis()<DateTime.now().getMillis()) {
						String message="";
						if(UserSession.mode==0)
						{
							message=localizer.getLocalizedString(R.string.DrawerWhatIWeared);
						}
						else
						{
							if(UserSession.genderId==0)
							{
								message=localizer.getLocalizedString(R.string.DrawerWhatHeWeared);
							}
							else
							{
								message=localizer.getLocalizedString(R.string.DrawerWhatSheWeared);
							}
						}
						message=localizer.getLocalizedString(R.string.PastEventMessage)+message+localizer.getLocalizedString(R.string.PastEventMessage2);
						new AlertDialog.Builder(this).setTitle(localizer.getLocalizedString(R.string.PastEvent)).setMessage(message)
						.setPositiveButton(localizer.getLocalizedString(R.string.OK),null).show();
						isPastEvent=true;
						refreshFormState();
					} else {
						scheduleReminders();
					}
				}
				// Edits and explicit exits close the screen, and so does a new recurring event. A
				// new one-off event stays open with the clothing chooser enabled and its interval
				// type locked, so clothing sets can be added to it.
				if (exitAndFinish || update) {
					EventsActivity.loadEvents(true);
					EventListController.loadEvents(true,EventListController.extraCondition);
					finish();
				} else {
					if(currentEvent.getIntervalTypeId()>0)
					{
						EventsActivity.loadEvents(true);
						EventListController.loadEvents(true,EventListController.extraCondition);
						finish();
					}
					else
					{
						setChooseClothingEnabled(true);
						intervalTypeSpinner.setEnabled(false);
						ToastHelper.makeToast(this, localizer.getLocalizedString(R.string.Saved), Toast.LENGTH_SHORT).show();
					}
				}
			}			
			// This tail runs on every path that passed validation and the free limit, including
			// the enable dialog path.
			intervalEditText.setText("" + currentEvent.getInterval());
			// returnToCaller hands control to resultCallback instead of reloading the event lists.
			if (!returnToCaller) {
				EventsActivity.loadEvents(true);
				EventListController.loadEvents(true,EventListController.extraCondition);
			} else {
				if (resultCallback != null) {
					resultCallback.onResult(null);
				}
			}
		}
	}
	/**
	 * Picks the title hint by past or future mode and by UserSession. Mode 0 uses the strings for
	 * the user; any other mode picks by genderId, where 0 chooses the he-form strings. The
	 * future-only panel is hidden for past events, and reminders are loaded only for non-past
	 * ones.
	 */
	private void refreshFormState() {
		if (isPastEvent) {
			if(UserSession.mode==0)
			{
				titleEditText.setHint(localizer.getLocalizedString(R.string.WhereDidYouGo));
			}
			else
			{
				if(UserSession.genderId==0)
				{
					titleEditText.setHint(localizer.getLocalizedString(R.string.WhereDidHeGo));
				}
				else
				{
					titleEditText.setHint(localizer.getLocalizedString(R.string.WhereDidSheGo));
				}
			}	        	
	    } else {
	    	if(UserSession.mode==0)
			{
				titleEditText.setHint(localizer.getLocalizedString(R.string.WhereWillYouGo));
			}
			else
			{
				if(UserSession.genderId==0)
				{
					titleEditText.setHint(localizer.getLocalizedString(R.string.WhereWillHeGo));
				}
				else
				{
					titleEditText.setHint(localizer.getLocalizedString(R.string.WhereWillSheGo));
				}
			}	        	
	    }	    	    
		if (isPastEvent) {
			futureLayout.setVisibility(View.GONE);
		} else {
			futureLayout.setVisibility(View.VISIBLE);
		}
		if (!isPastEvent) {
			loadReminders();
			refreshReminders();
		}
	}
}
