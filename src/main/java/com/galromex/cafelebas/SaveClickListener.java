/*
 * Saves the event and its clothing sets on click.
 */
package com.galromex.cafelebas;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AddClothingSetController.save();
    }
}
