/*
 * Runs the clothing editor's update when clicked; nothing else happens here.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageClothingUpdateClick implements View.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingUpdateClick(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.update();
    }

}
