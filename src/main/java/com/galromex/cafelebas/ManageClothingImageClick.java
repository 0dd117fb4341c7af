/*
 * Passes the current image URI to the image screen through its static field, set before starting,
 * and waits for a result with request code 2.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class ManageClothingImageClick implements View.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingImageClick(final ManageClothingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        ClothingImageActivity.imagePath = activity.imageUri;
        Intent intent = new Intent(activity, ClothingImageActivity.class);
        activity.startActivityForResult(intent, 2);
    }
}
