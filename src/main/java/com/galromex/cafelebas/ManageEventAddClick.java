package com.galromex.cafelebas;

import android.view.View;

class ManageEventAddClick implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventAddClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The reminder-time button opens the time picker for a days-unit reminder.
        activity.showReminderTimePicker();
    }
}
