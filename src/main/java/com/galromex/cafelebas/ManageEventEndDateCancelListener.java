/*
 * Cancel handler for the event end date dialog; clicking it does nothing.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventEndDateCancelListener    implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventEndDateCancelListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
