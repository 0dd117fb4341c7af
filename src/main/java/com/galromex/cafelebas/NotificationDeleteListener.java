/*
 * Handles Yes on the reminder delete dialog. The reminder at the captured row is deleted from the
 * database if stored, removed from the shared reminders list, and the reminder list is refreshed.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class NotificationDeleteListener   implements DialogInterface.OnClickListener
{
    final ManageEventItemClickListener listener;

    private final int position;

    NotificationDeleteListener(final ManageEventItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        NotificationSetting notificationSetting = (NotificationSetting) ManageEventActivity.reminders.get(position);
        // A null notification ID means the reminder has no stored row, so it is only removed from
        // memory.
        if (notificationSetting.getNotificationId() != null)
        {
            // The same ID is bound twice, deleting the row itself and any rows whose
            // DefaultNotificationID points to it.
            AssetDatabase.executeWithArgs(listener.activity,"DELETE FROM Notification WHERE ID=? OR DefaultNotificationID=?",
                    new Object[] {notificationSetting.getNotificationId(), notificationSetting.getNotificationId()});
        }
        // Removal is by index, so position must still match the reminder shown when the dialog
        // opened.
        ManageEventActivity.reminders.remove(position);

        listener.activity.refreshReminders();
    }
}
