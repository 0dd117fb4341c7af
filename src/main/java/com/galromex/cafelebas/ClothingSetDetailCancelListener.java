package com.galromex.cafelebas;

import android.content.DialogInterface;

/**
 * No-button handler for the clothing set detail delete dialog; clicking it does nothing, so the
 * detail stays in the set.
 */
class ClothingSetDetailCancelListener  implements DialogInterface.OnClickListener
{
    final ManageClothingSetItemClickListener listener;

    ClothingSetDetailCancelListener(final ManageClothingSetItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
