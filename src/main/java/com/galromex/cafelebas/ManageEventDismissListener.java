/*
 * Dismiss handler for an event editor dialog; clicking it does nothing.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventDismissListener  implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventDismissListener(final ManageEventActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
