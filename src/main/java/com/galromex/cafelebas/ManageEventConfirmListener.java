package com.galromex.cafelebas;

import android.content.DialogInterface;

/**
 * No button of the copy-sets prompt. It goes back through activity.returnToDrawer().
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
