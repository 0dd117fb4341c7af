/*
 * Opens the design screen for the clothing type chosen in the type spinner and expects a result.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class ManageClothingDesignClick  implements View.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingDesignClick(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, DesignClothingActivity.class);
        // The spinner's selected position indexes clothingTypes, and its long key is narrowed to
        // int.
        intent.putExtra("ClothingTypeID", (int) ((LabeledKey)(activity.clothingTypes.get(activity.typeSpinner.getSelectedItemPosition()))).getKey());
        // The colours and parts go through static fields, so they are set before the activity
        // starts.
        DesignClothingActivity.colors = activity.clothingData.getColors();
        DesignClothingActivity.details = activity.clothingData.getDetails();
        // Request code 1 tells this result apart from the image screen, which uses 2.
        activity.startActivityForResult(intent, 1);
    }

}
