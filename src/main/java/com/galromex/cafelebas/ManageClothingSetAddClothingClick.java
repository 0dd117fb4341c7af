/*
 * Connects the add-clothing button to ManageClothingSetActivity.openChooseClothing. The activity
 * is fixed at construction, and the clicked view plays no part.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageClothingSetAddClothingClick implements View.OnClickListener
{
    final ManageClothingSetActivity activity;

    ManageClothingSetAddClothingClick(final ManageClothingSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Add-clothing button handler: opens the clothing chooser.
        activity.openChooseClothing();
    }
}
