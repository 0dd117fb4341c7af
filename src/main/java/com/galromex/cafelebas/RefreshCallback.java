package com.galromex.cafelebas;

class RefreshCallback  implements ResultCallback
{
    final ManageClothingActivity activity;

    RefreshCallback(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Copies the helper's current ID and the activity's clothing list into clothingData once a
        // result arrives.
        activity.clothingData.setId(activity.clothingHelper.getId());
        activity.clothingData.setClothings(activity.clothingsList);
    }
}
