/*
 * Dismiss handler for a clothing editor dialog; clicking it does nothing, so the dialog just
 * closes.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageClothingDismissListener  implements DialogInterface.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingDismissListener(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
