/*
 * Holds the ManageEventActivity it was built with and sends every click to its
 * promptAddClothingSets. The clicked view is not read, so one instance suits any button.
 */
package com.galromex.cafelebas;

import android.view.View;

/**
 * Choose-clothing button handler. It delegates to activity.promptAddClothingSets().
 */
class ManageEventChooseClothingClick   implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventChooseClothingClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.promptAddClothingSets();
    }
}
