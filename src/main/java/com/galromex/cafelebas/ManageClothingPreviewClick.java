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
        // Opens the colour picker on the body-colour swatch; colorCallback redraws the design.
        activity.colorSelector.pickColor(activity, activity.previewView, activity.colorCallback, activity.colorSelector.getColor());
    }
}
