/*
 * Click handler that turns selection mode on in its ChooseEventActivity.
 */
package com.galromex.cafelebas;

import android.view.View;

class ChooseEventSelectListener implements View.OnClickListener {
    final ChooseEventActivity activity;

    ChooseEventSelectListener(ChooseEventActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setSelectionMode(true);
    }
}
