/*
 * Sends the save button's clicks to ManageEventActivity.saveEvent with false as the only argument;
 * the clicked view is not used.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageEventSaveClick  implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventSaveClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
       // Save stores the event without the explicit exit.
       activity.saveEvent(false);
    }
}
