/*
 * Click handler that asks its ChooseClothingActivity to validate the current selection.
 */
package com.galromex.cafelebas;

import android.view.View;

class ChooseClothingClickListener implements View.OnClickListener {
    final ChooseClothingActivity activity;
    ChooseClothingClickListener(ChooseClothingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.validateSelection();
    }
}
