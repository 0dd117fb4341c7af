/*
 * Negative-button handler that does nothing when clicked; it only holds the fragment it was built
 * with.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ClothingSetCancelListener implements DialogInterface.OnClickListener
{
    final DrawerItemFragment fragment;
    ClothingSetCancelListener(final DrawerItemFragment fragment) {
        this.fragment= fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
