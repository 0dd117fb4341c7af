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
        // Refresh button handler. It calls the static refresh with this activity and false.
        ManageClothingSetActivity.refresh(activity, false);
    }
}
