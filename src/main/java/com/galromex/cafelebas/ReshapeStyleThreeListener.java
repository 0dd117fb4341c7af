/*
 * Click handler that sets reshape mode 3 on the activity's font helper, refreshes the shared
 * DrawerActivity instance, and closes the activity.
 */
package com.galromex.cafelebas;

import android.view.View;

class ReshapeStyleThreeListener implements View.OnClickListener {
    final ReshapeModeActivity activity;

    ReshapeStyleThreeListener(ReshapeModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fontHelper.setReshapeMode(3);
        DrawerActivity.instance.refresh();
        activity.finish();
    }
}
