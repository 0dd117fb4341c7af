/*
 * Receives the billing helper's setup result, logs a failure, and in every case goes on to start
 * the inventory query with the manager's inventory listener.
 */
package com.galromex.cafelebas;

import android.util.Log;

class BillingSetupListener implements a.i {
    final BillingManager manager;

    BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a.k result) {
        Log.d("CafeLebas", "Setup finished.");

        if (!result.b()) {
            // Oh noes, there was a problem.
            Log.d("CafeLebas", "Problem setting up In-app Billing: " + result);
        }

        manager.iabHelper.a(manager.inventoryListener);
    }
}
