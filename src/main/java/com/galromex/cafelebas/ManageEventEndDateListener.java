package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventEndDateListener   implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventEndDateListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The picker's date is read only when this button is pressed, then passed to applyEndDate.
        activity.applyEndDate(activity.datePicker.getDate());
    }
}
