/*
 * Dialog button handler that closes its WorkDaysActivity without saving the work days.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class WorkDaysExitListener implements DialogInterface.OnClickListener {
    final WorkDaysActivity activity;

    WorkDaysExitListener(WorkDaysActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
