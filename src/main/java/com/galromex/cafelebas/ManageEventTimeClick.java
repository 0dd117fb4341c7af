package com.galromex.cafelebas;

import android.view.View;

/**
 * Time field click handler. It delegates to activity.openTimePicker().
 */
class ManageEventTimeClick   implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventTimeClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.addReminder();
    }
}
