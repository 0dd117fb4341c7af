/*
 * Copies the date picker's date into selectedDate when the button is pressed, then refreshes the
 * date label, which is read after the field is set.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageClothingDatePickedListener    implements DialogInterface.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingDatePickedListener(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.selectedDate = activity.datePicker.getDate();
        activity.updateDateLabel();
    }
}
