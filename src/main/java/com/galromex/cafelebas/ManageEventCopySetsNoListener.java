/*
 * A dialog button listener. Whichever dialog or button fires it, it calls returnToDrawer on the
 * activity given at construction; the dialog and which arguments are ignored.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

/**
 * No button of the copy-sets prompt. It goes back through activity.returnToDrawer().
 */
class ManageEventCopySetsNoListener   implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventCopySetsNoListener(final ManageEventActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.returnToDrawer();
    }
}
