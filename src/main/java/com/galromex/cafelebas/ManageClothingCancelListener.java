/*
 * Cancel handler for the clothing editor's dialog; clicking it does nothing and leaves the editor
 * as it was.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageClothingCancelListener implements DialogInterface.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingCancelListener(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
