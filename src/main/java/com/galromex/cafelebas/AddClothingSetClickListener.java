/*
 * Opens the clothing set editor for a new set when its view is clicked.
 */
package com.galromex.cafelebas;

import android.view.View;

class AddClothingSetClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AddClothingSetController.openNewClothingSet();
    }
}
