/*
 * Connects a button to ManageEventActivity.showReminderTimePicker. The activity is fixed at
 * construction and every click calls it, whatever view was tapped.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageEventReminderTimeClick implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventReminderTimeClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The reminder-time button opens the time picker for a days-unit reminder.
        activity.showReminderTimePicker();
    }
}
