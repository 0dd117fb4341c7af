package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class ManageEventTypeSelectedListener   implements AdapterView.OnItemSelectedListener
{
    final ManageEventActivity activity;

    ManageEventTypeSelectedListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Key 0 (one-off) hides the end date button, and any other key shows it.
        if (((LabeledKey) activity.intervalTypes.get(position)).getKey() == 0L) {
            activity.endDateButton.setVisibility(View.GONE);
        }
        else {
            activity.endDateButton.setVisibility(View.VISIBLE);
        }
        // Only key 6 (every N days) shows the interval field, and every other key hides it.
        if (((LabeledKey) activity.intervalTypes.get(position)).getKey() == 6L) {
            activity.intervalEditText.setVisibility(View.VISIBLE);
        }
        else {
            activity.intervalEditText.setVisibility(View.GONE);
        }
        // updateStartLabel runs after both visibility changes.
        activity.updateStartLabel();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
