/*
 * Runs the clothing set screen's save when clicked; any result is ignored and the screen stays
 * open.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageClothingSetSaveClick implements View.OnClickListener
{
    final ManageClothingSetActivity activity;

    ManageClothingSetSaveClick(final ManageClothingSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.save();
    }
}
