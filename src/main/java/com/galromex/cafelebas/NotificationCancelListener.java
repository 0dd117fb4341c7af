package com.galromex.cafelebas;

import android.content.DialogInterface;

/**
 * No-button handler for the reminder delete dialog; clicking it does nothing, so the reminder
 * stays.
 */
class NotificationCancelListener   implements DialogInterface.OnClickListener
{
    final ManageEventItemClickListener listener;

    NotificationCancelListener(final ManageEventItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
