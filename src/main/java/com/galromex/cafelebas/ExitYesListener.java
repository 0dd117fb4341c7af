/*
 * Yes button of the exit dialog: it finishes the set screen's activity without saving. The owner
 * field is kept but not read here.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ExitYesListener implements DialogInterface.OnClickListener {
    final SaveConfirmNoListener owner;
    ExitYesListener(SaveConfirmNoListener owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AddClothingSetController.activity.finish();
    }
}
