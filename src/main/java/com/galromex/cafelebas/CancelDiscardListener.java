/*
 * Cancel button of the save prompt: it only closes the dialog and leaves the screen as it is.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class CancelDiscardListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // DO NOTHING
    }
}
