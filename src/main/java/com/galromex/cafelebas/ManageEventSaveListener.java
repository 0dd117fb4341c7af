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
        // dirtyState becomes 1 and the event is enabled before saving, so the stored event has
        // enabled set to 1.
        activity.dirtyState = 1;
        ManageEventActivity.calendarEvent.setEnabled(1);
        ManageEventActivity.calendarEvent.save();
        activity.resetForm();
        // Either flag refreshes the events screen and closes this activity. Otherwise the reset
        // form stays open.
        if ((reloadEvents) || (closeActivity)) {
            EventsActivity.refresh(true);
            activity.finish();
        }
    }
}
