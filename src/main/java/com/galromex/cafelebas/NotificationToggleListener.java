/*
 * Keeps a row's default checkbox in step with the Notification table: checking inserts a default
 * row copied from the setting's timing fields and keeps its id, and unchecking deletes that row by
 * id and clears the id. The position is fixed at construction, so the listener acts on whatever
 * item sits at that index in the adapter's list.
 */
package com.galromex.cafelebas;

import android.database.Cursor;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class NotificationToggleListener implements OnCheckedChangeListener {

	final NotificationRowAdapter adapter;
	private final int position;
	
	NotificationToggleListener(NotificationRowAdapter _adapter, int pos)
	{
		adapter = _adapter;
		position = pos;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		NotificationSetting notificationSetting = (NotificationSetting)adapter.items.get(position);
		notificationSetting.setIsDefault(isChecked ? 1 : 0);
		
		if(isChecked)
		{
			// EventID, RegularEventID and IsSystem are written as 0 and IsDefault as 1, so the new
			// row belongs to no event.
			AssetDatabase.executeWithArgs(adapter.context, "INSERT INTO Notification (EventID, RegularEventID, IsSystem, "
					+ "TimeDif, DifUnitID, ReminderTypeID, Time, IsDefault) VALUES (?,?,?,?,?,?,?,?)",
					new Object[]{0, 0, 0, notificationSetting.getTimeDif(), notificationSetting.getDifUnitId(),
					notificationSetting.getReminderTypeId(), notificationSetting.getTime(), 1});
			
			DatabaseHolder dbHolder = new DatabaseHolder();
			// The largest ID is read back as the id of the row just inserted.
			Cursor cursor = AssetDatabase.query(adapter.context, "SELECT ID FROM Notification ORDER BY ID DESC", dbHolder);
			cursor.moveToFirst();
			notificationSetting.defaultNotificationId = cursor.getInt(0);
			
			cursor.close();
			dbHolder.database.close();
			
			notificationSetting.isDefault = 1;
		}
		else
		{
			AssetDatabase.executeWithArgs(adapter.context, "DELETE FROM Notification WHERE ID=?", new Object[]{notificationSetting.defaultNotificationId});
			// Only the in-memory setting changes here; the setting's own row is not saved.
			notificationSetting.setDefaultNotificationId(null);
		}
	}

}
