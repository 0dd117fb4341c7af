/*
 * Closes the event editor without saving. Without a caller it reloads both event lists, and with a
 * caller it sends null to the result callback if one is set.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageEventCloseListener    implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventCloseListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // When returnToCaller is true and no callback is set, nothing is refreshed before closing.
        if (!ManageEventActivity.returnToCaller) {
            EventsActivity.loadEvents(true);
            EventListController.loadEvents(true, EventListController.extraCondition);
        }
        else if(ManageEventActivity.resultCallback != null){
            ManageEventActivity.resultCallback.onResult(null);
        }
        // Unlike the exit-confirm handler, this does not save before finishing.
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
