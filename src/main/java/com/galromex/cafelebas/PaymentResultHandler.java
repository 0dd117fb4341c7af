/*
 * Turns a purchase result into a dialog on the PaymentActivity: it dismisses the progress dialog,
 * then shows localized success or failure text.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;

class PaymentResultHandler implements ResultCallback {
    final PaymentActivity activity;

    PaymentResultHandler(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The result must be a Boolean; unboxing throws on null or any other type. The success
        // dialog cannot be cancelled, so OK, which finishes the activity, is the only way out; the
        // failure dialog's OK just closes it.
        if ((Boolean) result == true) {
            builder.setMessage(PaymentActivity.localizer.getString(R.string.SuccessfulPaymentMessage));
            builder.setTitle(PaymentActivity.localizer.getString(R.string.SuccessfulPaymentTitle));
            builder.setCancelable(false);
            builder.setPositiveButton(PaymentActivity.localizer.getString(R.string.OK), new PaymentDialogOkListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            builder.setMessage(PaymentActivity.localizer.getString(R.string.UnSuccessfulPaymentMessage));
            builder.setTitle(PaymentActivity.localizer.getString(R.string.UnSuccessfulPaymentTitle));
            builder.setPositiveButton(PaymentActivity.localizer.getString(R.string.OK), null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
