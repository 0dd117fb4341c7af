/*
 * Handles the inventory result for a BillingManager: a failure reports the current isPremium,
 * while a success sets isPremium from ownership of "CLFULL01" and reports that value.
 */
package com.galromex.cafelebas;

import android.util.Log;

class InventoryQueryListener implements a.j {
    final BillingManager manager;

    InventoryQueryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a.k result, a.l inventory) {
        Log.d("CafeLebas", "Query inventory finished.");

        if (result.c()) {
            Log.d("CafeLebas", "Failed to query inventory: " + result);

            if (manager.inventoryCallback != null)
                manager.inventoryCallback.onResult(manager.isPremium);

            return;
        }

        Log.d("CafeLebas", "Query inventory was successful.");

        manager.isPremium = inventory.a("CLFULL01");
        // Only true is saved, so a later result of not owned leaves the stored flag as it was.
        if (manager.isPremium) {
            BillingManager.savePremiumStatus(manager.activity, true);
        }

        Log.d("CafeLebas", "User is " + (manager.isPremium ? "PREMIUM" : "NOT PREMIUM"));

        if (manager.inventoryCallback != null)
            manager.inventoryCallback.onResult(manager.isPremium);

        Log.d("CafeLebas", "Initial inventory query finished; enabling main UI.");
    }
}
