/*
 * Runs the editor's save when clicked; the boolean result is ignored and the screen stays open.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageClothingSaveClick  implements View.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingSaveClick(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.save();
    }
}
