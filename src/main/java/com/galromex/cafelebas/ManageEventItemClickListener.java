package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a notification row asks for delete confirmation.
 */
class ManageEventItemClickListener  implements AdapterView.OnItemClickListener
{
    final ManageEventActivity activity;

    ManageEventItemClickListener(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Dialog texts come from the localizer. Row index i is captured when the dialog is built.
        // Yes deletes that notification through NotificationDeleteListener, and No does nothing.
        AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
        alertBox.setMessage((activity.localizer.getLocalizedString(R.string.DeleteConfirmMessaage)));
        alertBox.setTitle((activity.localizer.getLocalizedString(R.string.DeleteConfirmTitle)));
        //Set Positive button
        alertBox.setPositiveButton((activity.localizer.getLocalizedString(R.string.Yes)),  new NotificationDeleteListener(this, i)
        );

        //Set Negative button
        alertBox.setNegativeButton((activity.localizer.getLocalizedString(R.string.No)), new NotificationCancelListener(this)
        );
        //create Alertbuilder object
        AlertDialog alert = alertBox.create();
        //Finally show setup in the User Interface by Alert
        //Dialog.
        alert.show();
    }
}
