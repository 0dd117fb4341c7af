/*
 * Click handler that turns selection mode off in its ChooseEventActivity.
 */
package com.galromex.cafelebas;

import android.view.View;

class ChooseEventUnselectListener implements View.OnClickListener {
    final ChooseEventActivity activity;

    ChooseEventUnselectListener(ChooseEventActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setSelectionMode(false);
    }
}
