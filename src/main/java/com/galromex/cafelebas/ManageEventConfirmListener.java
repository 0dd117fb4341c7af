package com.galromex.cafelebas;

import android.content.DialogInterface;

/**
 * Confirm button handler. It saves through activity.saveEvent().
 */
class ManageEventConfirmListener   implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventConfirmListener(final ManageEventActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.returnToDrawer();
    }
}
