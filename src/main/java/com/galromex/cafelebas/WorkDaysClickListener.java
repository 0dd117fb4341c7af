package com.galromex.cafelebas;

import android.view.View;

/**
 * Saves the work days and closes the screen.
 */
class WorkDaysClickListener implements View.OnClickListener {
    final WorkDaysActivity activity;

    WorkDaysClickListener(WorkDaysActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveWorkDays();
    }
}
