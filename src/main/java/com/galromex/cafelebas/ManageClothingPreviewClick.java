package com.galromex.cafelebas;

import android.view.View;

class ManageClothingPreviewClick implements View.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingPreviewClick(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Shows the clothing with the helper's current ID in the activity's preview view and
        // panel.
        activity.clothingHelper.show(activity, activity.previewView, activity.previewPanel, activity.clothingHelper.getId());
    }
}
