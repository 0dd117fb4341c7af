/*
 * Handles Yes on the event exit prompt: it saves, refreshes or notifies the caller just as the
 * close handler does, and then closes.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventExitConfirmListener  implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventExitConfirmListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Saves with the explicit exit before leaving the screen.
        activity.saveEvent(true);
        // Without a caller both event lists reload. With a caller, the callback gets null only if
        // it is set.
        if (!ManageEventActivity.returnToCaller) {
            EventsActivity.loadEvents(true);
            EventListController.loadEvents(true, EventListController.extraCondition);
        }
        else if(ManageEventActivity.resultCallback != null){
            ManageEventActivity.resultCallback.onResult(null);
        }

        activity.finish();
        // Called after finish so the exit uses the slide-right animations.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
