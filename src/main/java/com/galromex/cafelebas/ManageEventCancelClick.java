package com.galromex.cafelebas;

import android.view.View;

class ManageEventCancelClick  implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventCancelClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
       // Save stores the event without the explicit exit.
       activity.saveEvent(false);
    }
}
