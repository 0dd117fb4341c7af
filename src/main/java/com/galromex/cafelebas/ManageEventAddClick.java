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
        // Add button handler. It delegates to activity.addEvent().
        activity.addEvent();
    }
}
