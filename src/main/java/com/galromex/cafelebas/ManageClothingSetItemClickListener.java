/*
 * Tapping a row in the clothing set editor opens a delete confirmation. Yes deletes the detail at
 * that row through ClothingSetDetailDeleteListener, and No does nothing.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ManageClothingSetItemClickListener   implements AdapterView.OnItemClickListener
{
    final ManageClothingSetActivity activity;

    ManageClothingSetItemClickListener(final ManageClothingSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // All dialog texts come from the activity's localizer.
        AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
        alertBox.setMessage((activity.localizer.getLocalizedString(R.string.DeleteConfirmMessaage)));
        // The row index i is captured when the dialog is built, not when Yes is pressed.
        alertBox.setTitle((activity.localizer.getLocalizedString(R.string.DeleteConfirmTitle)));
        //Set Positive button
        alertBox.setPositiveButton((activity.localizer.getLocalizedString(R.string.Yes)),  new ClothingSetDetailDeleteListener(this, i)
        );

        //Set Negative button
        alertBox.setNegativeButton((activity.localizer.getLocalizedString(R.string.No)), new ClothingSetDetailCancelListener(this)
        );
        //create Alertbuilder object
        AlertDialog alert = alertBox.create();
        //Finally show setup in the User Interface by Alert
        //Dialog.
        alert.show();
    }
}
