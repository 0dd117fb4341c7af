package com.galromex.cafelebas;

import android.view.View;

class ManageEventEditClick  implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventEditClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Edit button handler. It delegates to activity.enableEditing().
        activity.enableEditing();
    }
}
