/*
 * Dialog button handler that saves the work days and then closes its WorkDaysActivity, so the save
 * runs before finish.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class WorkDaysSaveExitListener implements DialogInterface.OnClickListener {
    final WorkDaysActivity activity;

    WorkDaysSaveExitListener(WorkDaysActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveWorkDays();
        activity.finish();
    }
}
