/*
 * Shows the current user's events that started before now in a list loaded in pages of five,
 * newest first, with optional filters held in static fields. setup wires the list and the
 * load-more button and loads the first page. setFilter stores filter values that take effect on
 * the next loadEvents call. Each loadEvents call either restarts from an empty list or appends the
 * next page, then rebuilds the adapter over the whole list. A long press on a row records its
 * enabled state for DrawerItemFragment, and a tap opens the row in ManageEventActivity as a past
 * event.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class EventListController {
	
	static List<CalendarEvent> events = new ArrayList<CalendarEvent>();
	static Context context;
	static View view;
	static android.support.v4.app.FragmentManager fragmentManager;
	static AppStrings translator;
	static ListView eventsListView;
	static TextView emptyTextView;
	static Button loadMoreButton;
	/**
	 * Number of events fetched since the last reset; it serves as the offset of the next page.
	 */
	static int loadedCount;
	static String titleFilter;
	static Integer eventTypeFilter;
	static Integer clothingFilter;
	static Long dateFrom;
	static Long dateTo;
	/**
	 * The last condition passed to loadEvents, reused by the load-more button so that further
	 * pages keep the same SQL fragment.
	 */
	static String extraCondition = null;
	
	public static void setup(Context context, View view, android.support.v4.app.FragmentManager fragmentManager) {
		EventListController.context = context;
		EventListController.view = view;
		EventListController.fragmentManager = fragmentManager;
		
		translator = AppStrings.initialize(context);
		
		// The title depends on UserSession.mode and, when mode is not 0, on UserSession.genderId.
		if (UserSession.mode == 0)
			DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatIWeared));
		else if (UserSession.genderId == 0)
			DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatHeWeared));
		else
			DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatSheWeared));
		
		emptyTextView = (TextView) view.findViewById(R.id.EmptyActivityTextView);
		AppSettings.initialize(context).applyTypefaceAndSize(emptyTextView);
		emptyTextView.setText(AppStrings.initialize(context).getLocalizedString(R.string.EmptyWhatIWeared));
		
		loadedCount = 0;
		
		eventsListView = (ListView) view.findViewById(R.id.EventsListView);
		eventsListView.setOnItemClickListener(new EventClickListener());
		eventsListView.setOnItemLongClickListener(new EventLongClickListener());

		loadMoreButton = (Button) view.findViewById(R.id.LoadMoreButton);
		loadMoreButton.setText(translator.getLocalizedString(R.string.LoadMore));
		AppSettings.getInstance().applyTypefaceAndSize(loadMoreButton);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener());
		
		// Loads a first page with a null condition, which also clears any extraCondition left from
		// before.
		loadEvents(true, null);
	}
	
	/**
	 * Stores the filters without loading. A null value leaves that filter out of the next query.
	 * The values stay until the next setFilter call.
	 */
	public static void setFilter(String title, Integer typeId, Long dateFrom, Long dateTo, Integer clothingId) {
		EventListController.titleFilter = title;
		EventListController.eventTypeFilter = typeId;
		EventListController.dateFrom = dateFrom;
		EventListController.dateTo = dateTo;
		EventListController.clothingFilter = clothingId;
	}
	
	public static void loadEvents(boolean reset, String condition) {
		
		CalendarEvent.context = context;
		DatabaseHolder dbh = new DatabaseHolder();
		
		// Saved before the null check below, so it is kept even when nothing is loaded.
		extraCondition = condition;
		
		// loadMoreButton stays null until setup has found it; until then the whole load is
		// skipped, including the reset.
		if (loadMoreButton != null) {
		
			if (reset) {
				events.clear();
				loadedCount = 0;
				loadMoreButton.setVisibility(View.VISIBLE);
			}
		
			// The offset before this page, used to tell whether the page added rows and where to
			// scroll.
			int prevLoaded = loadedCount;
			
			ArrayList<String> params = new ArrayList<String>();
			// ChildID is matched against UserSession.mode, and DateTime<now keeps only events that
			// have already started.
			String query = "SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event WHERE UserID=? AND ChildID=? AND DateTime<?";
			params.add(UserSession.userId + "");
			params.add(UserSession.mode + "");
			params.add(DateTime.now().getMillis() + "");
			
			if (titleFilter != null) {
				query += " AND Title LIKE '%'||?||'%'";
				params.add(titleFilter);
			}
			
			if (eventTypeFilter != null) {
				query += " AND EventTypeID=?";
				params.add(eventTypeFilter + "");
			}
			
			if (dateFrom != null) {
				// without an end date the filter covers the whole day
				if (dateTo == null)
					dateTo = dateFrom + DateTimeConstants.MILLIS_PER_DAY - 1;
				
				// For example, dateFrom D with no dateTo gives the range D to D + 86,399,999 ms.
				// The derived end is written back to the dateTo field, so it stays in force for
				// later pages and loads until setFilter changes it.
				query += " AND DateTime >= ? AND DateTime <= ?";
				params.add(dateFrom + "");
				params.add(dateTo + "");
			}
			
			if (clothingFilter != null) {
				query += " AND ID IN (SELECT EventID FROM ClothingSetEvent INNER JOIN ClothingSetDetail ON ClothingSetEvent.ClothingSetID=ClothingSetDetail.ClothingSetID WHERE ClothingSetDetail.ClothingID=?)";
				params.add(clothingFilter + "");
			}
			
			// The condition is appended as SQL text, not as a bound parameter.
			if (condition != null && !condition.equals(""))
				query += " AND " + condition;
			
			// loads the next page of five events
			query += " ORDER BY DateTime DESC LIMIT ?,?";
			// Offset, then row count. For example, after two full pages loadedCount is 10 and this
			// asks for LIMIT 10,5.
			params.add(loadedCount + "");
			params.add("5");
			
			Cursor cursor = AssetDatabase.queryWithArgs(context, query, params.toArray(new String[params.size()]), dbh);
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					EventListController.events.add(new CalendarEvent(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getString(7)));
					loadedCount++;
				}
			}
			
			dbh.database.close();
			
			// A page that adds no rows hides the button. A last page of exactly five rows leaves
			// it visible; the next press then returns nothing and hides it.
			if (prevLoaded == loadedCount)
				loadMoreButton.setVisibility(View.GONE);	
			else
				loadMoreButton.setVisibility(View.VISIBLE);	
		
			// The new adapter covers the whole list, not just the new page. setSelection then
			// jumps to the first new row, for example row 5 after the second page.
			eventsListView.setAdapter(new EventAdapter(context, events));

			eventsListView.setSelection(prevLoaded);
			
			if (events.size() > 0)
				emptyTextView.setVisibility(View.GONE);
			else
				emptyTextView.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Sets DrawerItemFragment.regularEventEnabled to whether getEnabled() is 1 when the event's
	 * interval type is above 0, and to null otherwise.
	 */
	static void applyItemState(int position) {
		if (events.get(position).getIntervalTypeId() > 0) {
			DrawerItemFragment.regularEventEnabled = events.get(position).getEnabled() == 1;
		}
		else {
			DrawerItemFragment.regularEventEnabled = null;
		}
	}
	
	/**
	 * Marked as past because every event this list loads has a DateTime before the moment its page
	 * was queried.
	 */
	static void openEvent(int position) {
		ManageEventActivity.currentEvent = events.get(position);
		ManageEventActivity.isPastEvent = true;
		ManageEventActivity.returnToCaller = false;
		Intent intent = new Intent(context, ManageEventActivity.class);
		context.startActivity(intent);
	}

}
