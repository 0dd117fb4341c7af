/*
 * Closes the clothing editor without saving anything and plays a slide-right exit.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageClothingExitListener   implements DialogInterface.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingExitListener(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
        // Called after finish so the closing transition uses these slide animations.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
