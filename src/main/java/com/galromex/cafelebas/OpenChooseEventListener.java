/*
 * Opens the event chooser when the choose-event button is clicked.
 */
package com.galromex.cafelebas;

import android.view.View;

class OpenChooseEventListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AddClothingSetController.openChooseEvent();
    }
}
