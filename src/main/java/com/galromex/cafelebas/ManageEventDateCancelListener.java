/*
 * Cancel handler for the event date picker dialog; clicking it does nothing.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventDateCancelListener  implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventDateCancelListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
