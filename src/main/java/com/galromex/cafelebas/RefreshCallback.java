package com.galromex.cafelebas;

class RefreshCallback  implements ResultCallback
{
    final ManageClothingActivity activity;

    RefreshCallback(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Gives the picked colour to the body colours and redraws the design once a result
        // arrives.
        activity.clothingData.applyBodyColor(activity.colorSelector.getColor());
        activity.clothingData.showCurrentSvg(activity.designView);
    }
}
