/*
 * Completes a purchase flow: an error reports the current isPremium, while a successful purchase
 * of "CLFULL01" sets the flag, saves it and reports true.
 */
package com.galromex.cafelebas;

import android.util.Log;

class PurchaseResultListener implements a.h {
    final BillingManager manager;

    PurchaseResultListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a.k result, a.m purchase) {

        if (result.c()) {
            Log.d("CafeLebas", "Error purchasing: " + result);
            if (manager.purchaseCallback != null) {
                manager.purchaseCallback.onResult(manager.isPremium);
            }
            return;
        } else if (purchase.b().equals("CLFULL01")) {
            manager.isPremium = true;
            BillingManager.savePremiumStatus(manager.activity, true);
            if (manager.purchaseCallback != null) {
                manager.purchaseCallback.onResult(true);
            }
        }

    }
}
