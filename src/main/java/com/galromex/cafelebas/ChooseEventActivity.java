package com.galromex.cafelebas;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Lets the user pick events and hands them to the callback that setResultCallback sets. The
 * intent extras choose the list:
 * none: the profile's events from today on; "InDate" (midnight millis): that day's events that
 * have clothing sets; "RegularEventMode": the profile's regular events. A tap returns one
 * CalendarEvent; with "MultiSelectionMode" the rows are checked and OK returns a CalendarEvent[].
 */
public class ChooseEventActivity extends Activity {

	static ResultCallback callback;
	List events = new ArrayList();
	boolean selectionMode;
	private ListView eventsListView;
	private Button okButton;

	public static void setResultCallback(ResultCallback resultCallback) {
		callback = resultCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_event);
		AppStrings strings = AppStrings.initialize(this);
		setTitle(strings.getLocalizedString(R.string.title_activity_choose_event));
		CalendarEvent.context = this;

		eventsListView = (ListView) findViewById(R.id.EventsListView);
		okButton = (Button) findViewById(R.id.ChooseEventOkButton);
		okButton.setText(strings.getLocalizedString(R.string.OK));
		AppSettings.initialize(this).applyTypefaceAndSize(okButton);
		TextView emptyText = (TextView) findViewById(R.id.EmptyActivityTextView);
		emptyText.setText(strings.getLocalizedString(R.string.NoEventToChoose));
		AppSettings.initialize(this).applyTypefaceAndSize(emptyText);

		loadEvents(getIntent());
		eventsListView.setEmptyView(emptyText);
		eventsListView.setAdapter(new EventListAdapter(this, events));
		eventsListView.setOnItemClickListener(new ChooseEventItemClickListener(this));
		okButton.setOnClickListener(new ChooseEventButtonClickListener(this));
		setSelectionMode(getIntent().getBooleanExtra("MultiSelectionMode", false));
	}

	private void loadEvents(Intent intent) {
		DatabaseHolder holder = new DatabaseHolder();
		String user = String.valueOf(UserSession.userId), child = String.valueOf(UserSession.mode);
		if (intent.getBooleanExtra("RegularEventMode", false)) {
			Cursor c = AssetDatabase.queryWithArgs(this, "SELECT RegularEvent.ID, RegularEvent.Title, StartDateTime, EndDateTime, EventTypeID, IntervalTypeID, Interval, UserID, ChildID, EventType.Title AS EventTypeTitle, IntervalType.Title AS IntervalTypeTitle, RegularEvent.Enabled, RegularEvent.Note, IsSystem FROM RegularEvent INNER JOIN EventType ON EventType.ID=RegularEvent.EventTypeID INNER JOIN IntervalType ON IntervalType.ID=RegularEvent.IntervalTypeID WHERE UserID=? AND ChildID=? ORDER BY StartDateTime", new String[] { user, child }, holder);
			while (c.moveToNext()) {
				CalendarEvent ce = new CalendarEvent(c.getInt(0), c.getString(1), c.getLong(2), c.getLong(3), c.getInt(4), c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8), c.getString(9), c.getString(10), c.getInt(11), c.getString(12));
				ce.setEventTypeIsSystem(c.getInt(13));
				events.add(ce);
			}
			c.close();
		} else {
			Cursor c;
			String columns = "SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event WHERE ";
			if (intent.hasExtra("InDate")) {
				// The same candidates as ManageEventActivity.promptAddClothingSets: that day's events with sets.
				long day = intent.getLongExtra("InDate", 0);
				c = AssetDatabase.queryWithArgs(this, columns + "DateTime>=? AND DateTime<=? AND EXISTS (SELECT ID FROM ClothingSetEvent WHERE EventID=Event.ID) ORDER BY DateTime", new String[] { "" + day, "" + (day + DateTimeConstants.MILLIS_PER_DAY) }, holder);
			} else {
				long today = LocalDate.now().toDateTimeAtStartOfDay().getMillis();
				c = AssetDatabase.queryWithArgs(this, columns + "UserID=? AND ChildID=? AND DateTime>=? ORDER BY DateTime", new String[] { user, child, "" + today }, holder);
			}
			while (c.moveToNext())
				events.add(new CalendarEvent(c.getInt(0), c.getString(1), c.getLong(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6), c.getString(7)));
			c.close();
		}
		holder.database.close();
	}

	/**
	 * In selection mode the rows are checkable and OK confirms; otherwise a tap picks one event.
	 */
	final void setSelectionMode(boolean on) {
		selectionMode = on;
		eventsListView.clearChoices();
		eventsListView.setChoiceMode(on ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		okButton.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	final void selectEvent(int position) {
		if (callback != null)
			callback.onResult(events.get(position));
		finish();
	}

	final void confirmSelection() {
		List chosen = new ArrayList();
		SparseBooleanArray checked = eventsListView.getCheckedItemPositions();
		for (int i = 0; i < events.size(); i++)
			if (checked.get(i))
				chosen.add(events.get(i));
		if (callback != null)
			callback.onResult(chosen.toArray(new CalendarEvent[chosen.size()]));
		finish();
	}
}
