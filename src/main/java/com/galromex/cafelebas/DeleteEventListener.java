/*
 * Positive-button handler for the event delete confirmation. It reads the event from
 * EventListController's list when the hosting fragment is drawer item 5, and from EventsActivity's
 * list otherwise. A one-off event loses its Event, ClothingSetEvent and Notification rows, while a
 * regular event loses its RegularEvent row and its Notification rows. The list that was read from
 * is then reloaded.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class DeleteEventListener implements DialogInterface.OnClickListener {
	final DrawerItemFragment fragment;
    private final int position;
	
	DeleteEventListener(DrawerItemFragment drawerItemFragment, int pos) {
		fragment = drawerItemFragment;
        position = pos;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CalendarEvent e;
		// The captured position indexes the list shown by the hosting screen, so the same list
		// must be chosen here and for the reload at the end.
		if (fragment.getArguments().getInt("ItemNumber") != 5) {
			e = EventsActivity.events.get(position);
		} else {
			e = EventListController.events.get(position);
		}
		// An interval type of 0 sends the ID to the Event table; any other value treats it as a
		// RegularEvent ID.
		if (e.getIntervalTypeId() == 0) {
			// Delete the event
			String sql1 = "DELETE FROM Event WHERE ID=?";
			Object[] args = new Object[] {e.getId()};
			AssetDatabase.executeWithArgs(DrawerItemFragment.appContext, sql1, args);
			
			// Delete ClothingSetRecords for the defined event
			String sql2 = "DELETE FROM ClothingSetEvent WHERE EventID=?";
			// The same args array is reused because the one event ID also binds the EventID
			// column.
			AssetDatabase.executeWithArgs(DrawerItemFragment.appContext, sql2, args);
			
			// Delete Notifications for the defined event
			String sql3 = "DELETE FROM Notification WHERE EventID=?";
			AssetDatabase.executeWithArgs(DrawerItemFragment.appContext, sql3, args);
		} else {
			String sql1 = "DELETE FROM RegularEvent WHERE ID=?";
			Object[] args = new Object[] {e.getId()};
			AssetDatabase.executeWithArgs(DrawerItemFragment.appContext, sql1, args);
			
			// Delete Notifications for the defined event
			String sql3 = "DELETE FROM Notification WHERE RegularEventID=? AND EventID=0";
			// EventID=0 restricts the delete to notifications bound only to the regular event, not
			// those that also name an Event row.
			AssetDatabase.executeWithArgs(DrawerItemFragment.appContext, sql3, args);
		}
		if (fragment.getArguments().getInt("ItemNumber") != 5) {
			EventsActivity.loadEvents(true);
		} else {
			EventListController.loadEvents(true, EventListController.extraCondition);
		}
	}
}
