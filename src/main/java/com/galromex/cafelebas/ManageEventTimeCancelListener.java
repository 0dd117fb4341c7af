/*
 * Cancel handler for the event time dialog; clicking it does nothing.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventTimeCancelListener  implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventTimeCancelListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
