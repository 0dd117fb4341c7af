package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventStartDateListener   implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventStartDateListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The picker's date is read only when this button is pressed, then passed to applyStartDate.
        activity.applyStartDate(activity.datePicker.getDate());
    }
}
