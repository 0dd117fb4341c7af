package com.galromex.cafelebas;

import android.view.View;

/**
 * Choose-clothing button handler. It delegates to activity.promptAddClothingSets().
 */
class ManageEventRefreshClick   implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventRefreshClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.promptAddClothingSets();
    }
}
