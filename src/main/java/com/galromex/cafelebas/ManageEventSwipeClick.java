/*
 * Hands the selected clothings to the swipe screen through its static field before starting it. No
 * result is requested.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class ManageEventSwipeClick implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventSwipeClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClothingsSwipeActivity.clothings = activity.selectedClothings;
        Intent intent = new Intent(activity, ClothingsSwipeActivity.class);
        activity.startActivity(intent);
    }
}
