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
        // Key 0 hides the time row, and any other key shows it.
        if (((LabeledKey) activity.eventTypes.get(position)).getKey() == 0L) {
            activity.timeRow.setVisibility(View.GONE);
        }
        else {
            activity.timeRow.setVisibility(View.VISIBLE);
        }
        // Only key 6 shows the repeat layout, and every other key hides it.
        if (((LabeledKey) activity.eventTypes.get(position)).getKey() == 6L) {
            activity.repeatLayout.setVisibility(View.VISIBLE);
        }
        else {
            activity.repeatLayout.setVisibility(View.GONE);
        }
        // updateFields runs after both visibility changes.
        activity.updateFields();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
