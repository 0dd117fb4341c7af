/*
 * Drives the events screen through static state only. initialize binds the widgets of a given
 * view, sets the title by user mode and gender, wires the list and tab buttons to listeners, and
 * loads the first page. loadEvents pages through upcoming events or regular events, up to five
 * rows per query, keeping every loaded row in events and their count in offset. applyItemState and
 * openManageEvent read events by list position, so they depend on events matching what the adapter
 * shows.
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

public class EventsActivity {
    static Context context;
    static View view;
    static android.support.v4.app.FragmentManager fragmentManager;
    static ListView eventsList;
    static Button eventsButton;
    static Button regularEventsButton;
    static Button loadMoreButton;
    static List<CalendarEvent> events = new ArrayList<CalendarEvent>();
    static int offset;
    static AppStrings strings;
    private static TextView emptyView;
    static boolean showEvents = true;
    static boolean showRegularEvents = false;

    public static void initialize(Context context, View view, android.support.v4.app.FragmentManager fragmentManager) {
        EventsActivity.context = context;
        EventsActivity.view = view;
        EventsActivity.fragmentManager = fragmentManager;
        strings = AppStrings.initialize(context);

        // mode 0 selects the WhereWillIGo title; otherwise genderId 0 selects the He title, and
        // any other value the She title.
        if (UserSession.mode == 0) {
            DrawerActivity.instance.setTitle(strings.getLocalizedString(R.string.DrawerWhereWillIGo));
        } else if (UserSession.genderId == 0) {
            DrawerActivity.instance.setTitle(strings.getLocalizedString(R.string.DrawerWhereWillHeGo));
        } else {
            DrawerActivity.instance.setTitle(strings.getLocalizedString(R.string.DrawerWhereWillSheGo));
        }

        emptyView = (TextView) view.findViewById(R.id.EmptyActivityTextView);
        AppSettings.initialize(context).applyTypefaceAndSize(emptyView);
        emptyView.setText(AppStrings.initialize(context).getLocalizedString(R.string.EmptyEvents));

        // Reset here as well as in loadEvents(true), which runs at the end of initialize.
        offset = 0;
        eventsList = (ListView)view.findViewById(R.id.EventsListView);

        EventItemClickListener listClickListener = new EventItemClickListener();
        eventsList.setOnItemClickListener(listClickListener);

        EventItemLongClickListener longClickListener = new EventItemLongClickListener();
        eventsList.setOnItemLongClickListener(longClickListener);

        eventsButton = (Button)view.findViewById(R.id.EventsButton);
        regularEventsButton = (Button)view.findViewById(R.id.RegularEventsButton);
        loadMoreButton = (Button)view.findViewById(R.id.LoadMoreButton);

        eventsButton.setText(strings.getLocalizedString(R.string.Events));
        regularEventsButton.setText(strings.getLocalizedString(R.string.RegularEvents));
        loadMoreButton.setText(strings.getLocalizedString(R.string.LoadMore));

        AppSettings.getInstance().applyTypefaceAndSize(eventsButton);
        AppSettings.getInstance().applyTypefaceAndSize(regularEventsButton);
        AppSettings.getInstance().applyTypefaceAndSize(loadMoreButton);

        eventsButton.setOnClickListener(new ShowEventsClickListener());

        regularEventsButton.setOnClickListener(new ShowRegularEventsClickListener());

        loadMoreButton.setOnClickListener(new EventsLoadMoreClickListener());

        EventsActivity.loadEvents(true);
    }

    /**
     * reload true starts again from the first row, while false appends the next page. Nothing
     * happens until initialize has set loadMoreButton.
     */
    public static void loadEvents(boolean reload) {
        CalendarEvent.context = context;

        DatabaseHolder databaseHolder = new DatabaseHolder();

        if (loadMoreButton != null) {
            if (reload) {
                events.clear();

                offset = 0;

                loadMoreButton.setVisibility(View.VISIBLE);
            }

            // Kept to tell whether this call added any rows, and to scroll to the first new one.
            int previousOffset = offset;

            if (showEvents) {
                // Only events at or after the current time are fetched, ordered by time. LIMIT
                // offset,5 skips offset rows and takes up to five. ChildID is matched against
                // UserSession.mode.
                Cursor cursor = AssetDatabase.queryWithArgs(context, "SELECT ID, Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note FROM Event WHERE UserID=? AND ChildID=? AND DateTime>=? ORDER BY DateTime LIMIT ?,?", new String[]{Integer.toString(UserSession.userId), Integer.toString(UserSession.mode), Long.toString(DateTime.now().getMillis()), Integer.toString(offset), "5"}, databaseHolder);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CalendarEvent event = new CalendarEvent(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getString(7));

                        events.add(event);
                        // offset counts the rows held in events, so the next call continues after
                        // them.
                        offset++;
                    }

                    cursor.close();
                }

                databaseHolder.database.close();

                // Marks the Events tab as active and the regular tab as not active.
                eventsButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.galromex_tab_active_normal));
                regularEventsButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.galromex_tab_not_active_normal));
            }

            if (showRegularEvents) {
                // Not filtered by time and not ordered. It shares offset with the events query
                // above.
                Cursor cursor = AssetDatabase.queryWithArgs(context, "SELECT RegularEvent.ID, RegularEvent.Title, StartDateTime, EndDateTime, EventTypeID, IntervalTypeID, Interval, UserID, ChildID, EventType.Title AS EventTypeTitle, IntervalType.Title AS IntervalTypeTitle, RegularEvent.Enabled, RegularEvent.Note, IsSystem FROM RegularEvent INNER JOIN EventType ON EventType.ID=RegularEvent.EventTypeID INNER JOIN IntervalType ON IntervalType.ID=RegularEvent.IntervalTypeID WHERE UserID=? AND ChildID=? LIMIT ?,?", new String[]{Integer.toString(UserSession.userId), Integer.toString(UserSession.mode), Integer.toString(offset), "5"}, databaseHolder);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CalendarEvent event = new CalendarEvent(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getString(9), cursor.getString(10), cursor.getInt(11), cursor.getString(12));
                        // IsSystem is read separately from the constructor's arguments.
                        event.setEventTypeIsSystem(cursor.getInt(13));
                        events.add(event);
                        offset++;
                    }

                    cursor.close();
                }

                databaseHolder.database.close();

                eventsButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.galromex_tab_not_active_normal));
                regularEventsButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.galromex_tab_active_normal));
            }

            // Nothing new was loaded, so there is nothing more to load
            if (previousOffset == offset) {
                loadMoreButton.setVisibility(View.GONE);
            } else {
                loadMoreButton.setVisibility(View.VISIBLE);
            }

            EventAdapter adapter = new EventAdapter(context, events);
            eventsList.setAdapter(adapter);
            // A new adapter is built on every load. setSelection moves the list to the first newly
            // added row. Example: the first page gives rows 0 to 4; Load more adds three rows and
            // shows row 5; the next call adds none, so offset stays 8 and the button is hidden.
            eventsList.setSelection(previousOffset);

            if (events.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows with an interval type above 0 set the flag from Enabled, where 1 gives true and any
     * other value false; all other rows set it to null.
     */
    static void applyItemState(int position) {
        if (events.get(position).getIntervalTypeId() > 0) {
            DrawerItemFragment.regularEventEnabled = events.get(position).getEnabled() == 1;
        } else {
            DrawerItemFragment.regularEventEnabled = null;
        }
    }

    /**
     * Passes the chosen event to ManageEventActivity through its static fields, then starts it
     * with a plain intent. eventIndex must lie within events.
     */
    static void openManageEvent(int eventIndex) {
        ManageEventActivity.currentEvent = events.get(eventIndex);
        ManageEventActivity.returnToCaller = false;
        ManageEventActivity.isPastEvent = false;

        Intent intent = new Intent(context, ManageEventActivity.class);
        context.startActivity(intent);
    }
}
