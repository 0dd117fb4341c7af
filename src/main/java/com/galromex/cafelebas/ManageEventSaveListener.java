package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventSaveListener  implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    private final boolean reloadEvents;

    private final boolean closeActivity;

    ManageEventSaveListener(final ManageEventActivity activity, final boolean reloadEvents, final boolean closeActivity) {
        this.activity = activity;
        this.reloadEvents = reloadEvents;
        this.closeActivity = closeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // enabledFlag becomes 1 and the event is enabled before saving, so the stored event has
        // enabled set to 1.
        activity.enabledFlag = 1;
        ManageEventActivity.currentEvent.setEnabled(1);
        ManageEventActivity.currentEvent.save();
        activity.scheduleReminders();
        // Either flag refreshes the events screen and closes this activity. Otherwise the
        // form stays open.
        if ((reloadEvents) || (closeActivity)) {
            EventsActivity.loadEvents(true);
            activity.finish();
        }
    }
}
