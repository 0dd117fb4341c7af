/*
 * Saves the clothing and, only when save returns true, reloads the clothing list with the stored
 * search filter and closes with a slide-right.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageClothingSaveListener  implements DialogInterface.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingSaveListener(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // On a false result nothing more happens, and the editor stays open.
        if (activity.save()) {
            ClothingListManager.loadClothings(ClothingListManager.searchFilter);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
