package com.galromex.cafelebas;

import android.view.View;

/**
 * Confirm button handler: it confirms the selection only while its ChooseEventActivity is in
 * selection mode, and otherwise does nothing.
 */
class ChooseEventButtonClickListener implements View.OnClickListener {
    final ChooseEventActivity activity;

    ChooseEventButtonClickListener(ChooseEventActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectionMode)
            activity.confirmSelection();
    }
}
