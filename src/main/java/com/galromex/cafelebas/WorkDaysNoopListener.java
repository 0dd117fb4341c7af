/*
 * Dialog button handler that does nothing, so its button only closes the dialog and leaves the
 * screen open.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class WorkDaysNoopListener implements DialogInterface.OnClickListener {
    final WorkDaysActivity activity;

    WorkDaysNoopListener(WorkDaysActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
