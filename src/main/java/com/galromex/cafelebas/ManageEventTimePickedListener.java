package com.galromex.cafelebas;

import android.content.DialogInterface;

import org.joda.time.LocalTime;

class ManageEventTimePickedListener  implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventTimePickedListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The field is set directly with seconds fixed at 0, and updateReminderTimeLabel runs after the
        // new value is in place.
        activity.reminderTime = new LocalTime(activity.timePicker.getCurrentHour(), activity.timePicker.getCurrentMinute(), 0);
        activity.updateReminderTimeLabel();
    }
}
