package com.galromex.cafelebas;

import android.view.View;

/**
 * Add-reminder button handler. It delegates to activity.addReminder().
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
