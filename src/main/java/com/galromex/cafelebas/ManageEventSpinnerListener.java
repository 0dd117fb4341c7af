package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class ManageEventSpinnerListener    implements AdapterView.OnItemSelectedListener
{
    final ManageEventActivity activity;

    ManageEventSpinnerListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the item at position 2 (Days) shows the reminder-time button, and every other
        // position hides it.
        if (position == 2) {
            activity.notificationTimeButton.setVisibility(View.VISIBLE);
        }
        else {
            activity.notificationTimeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
    }
}
