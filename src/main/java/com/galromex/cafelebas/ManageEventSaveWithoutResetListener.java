/*
 * Saves the current event as it stands and schedules its reminders. It then closes the editor
 * after refreshing the events screen when either flag is set.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventSaveWithoutResetListener   implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    private final boolean reloadEvents;

    private final boolean closeActivity;

    ManageEventSaveWithoutResetListener(final ManageEventActivity activity, final boolean reloadEvents, final boolean closeActivity) {
        this.activity = activity;
        this.reloadEvents = reloadEvents;
        this.closeActivity = closeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Unlike ManageEventSaveListener, this leaves enabledFlag and the enabled flag untouched
        // before saving.
        ManageEventActivity.currentEvent.save();
        // Reminders are scheduled after the save, so they use the saved event.
        activity.scheduleReminders();
        // Here both flags have the same effect, and with both false the form stays open.
        if ((reloadEvents) || (closeActivity)) {
            EventsActivity.loadEvents(true);
            activity.finish();
        }
    }
}
