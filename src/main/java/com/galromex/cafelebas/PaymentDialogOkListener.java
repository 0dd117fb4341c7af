/*
 * OK button of the successful-payment dialog; it closes the payment screen through
 * finishWithSuccess on the handler's activity.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class PaymentDialogOkListener implements DialogInterface.OnClickListener {
    final PaymentResultHandler owner;

    PaymentDialogOkListener(PaymentResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finishWithSuccess();
    }
}
