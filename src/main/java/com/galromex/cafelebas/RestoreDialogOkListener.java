/*
 * OK button of the successful-restore dialog; it closes the payment screen through
 * finishWithSuccess on the handler's activity.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class RestoreDialogOkListener implements DialogInterface.OnClickListener {
    final RestoreResultHandler owner;

    RestoreDialogOkListener(RestoreResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finishWithSuccess();
    }
}
