/*
 * Keeps the ManageEventActivity it was built with and calls its showStartDatePicker on every
 * click; the view argument plays no part.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageEventStartDateClick  implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventStartDateClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The date button opens the start date picker.
        activity.showStartDatePicker();
    }
}
