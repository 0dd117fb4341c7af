/*
 * Dialog button handler that finishes its ChooseClothingActivity with result code 1.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ChooseClothingDoneListener implements DialogInterface.OnClickListener {
    final ChooseClothingActivity activity;

    ChooseClothingDoneListener(ChooseClothingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result code is set before finish so that it reaches the caller.
        activity.setResult(1);
        activity.finish();
    }
}
