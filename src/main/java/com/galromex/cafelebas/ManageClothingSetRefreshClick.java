package com.galromex.cafelebas;

import android.view.View;

class ManageClothingSetRefreshClick implements View.OnClickListener
{
    final ManageClothingSetActivity activity;

    ManageClothingSetRefreshClick(final ManageClothingSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Add-clothing button handler: opens the clothing chooser.
        activity.openChooseClothing();
    }
}
