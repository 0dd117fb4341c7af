/*
 * No button of the save prompt: it marks the controller as discarding, then asks whether to exit.
 * In that dialog, Yes finishes the screen, No only closes the dialog, and the neutral button opens
 * the rate page.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SaveConfirmNoListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Set before the second dialog, so confirmDiscard won't prompt again even if the user
        // stays; only init or returnToEvent clear it.
        AddClothingSetController.discarding = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(AddClothingSetController.activity);
        builder.setTitle(AppStrings.initialize(AddClothingSetController.activity).getLocalizedString(R.string.Exit));
        builder.setMessage(AppStrings.initialize(AddClothingSetController.activity).getLocalizedString(R.string.ExitConfirmMessage));
        builder.setPositiveButton(AppStrings.initialize(AddClothingSetController.activity).getLocalizedString(R.string.Yes), new ExitYesListener(this));
        // With a null listener, No only dismisses the dialog.
        builder.setNegativeButton(AppStrings.initialize(AddClothingSetController.activity).getLocalizedString(R.string.No), null);
        builder.setNeutralButton(AppStrings.initialize(AddClothingSetController.activity).getLocalizedString(R.string.RateApp), new ExitRateAppListener(this));
        builder.create().show();
    }

}
