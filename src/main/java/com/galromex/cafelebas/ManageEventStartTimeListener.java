/*
 * Builds a time from the picker's hour and minute with seconds fixed at 0 and passes it to
 * applyStartTime. For example, 14 and 30 give 14:30:00.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

import org.joda.time.LocalTime;

class ManageEventStartTimeListener    implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventStartTimeListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.applyStartTime(new LocalTime(activity.timePicker.getCurrentHour(), activity.timePicker.getCurrentMinute(), 0));
    }
}
