/*
 * Dismiss handler for the event time dialog; clicking it does nothing.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventTimeDismissListener   implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventTimeDismissListener(final ManageEventActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
