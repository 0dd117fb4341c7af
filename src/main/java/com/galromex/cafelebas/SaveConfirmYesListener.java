/*
 * Yes button of the save prompt: runs the controller's full save, including its follow-up dialog.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class SaveConfirmYesListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AddClothingSetController.save();
    }
}
