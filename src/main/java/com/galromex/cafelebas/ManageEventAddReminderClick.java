/*
 * Each click, from whatever view the listener is attached to, calls addReminder on the one
 * ManageEventActivity fixed when it was built.
 */
package com.galromex.cafelebas;

import android.view.View;

/**
 * Add-reminder button handler. It delegates to activity.addReminder().
 */
class ManageEventAddReminderClick   implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventAddReminderClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.addReminder();
    }
}
