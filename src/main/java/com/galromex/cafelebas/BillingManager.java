/*
 * Wraps an in-app billing helper to track whether the "CLFULL01" purchase is owned, holding the
 * answer in isPremium and in default shared preferences under the key "_". The constructor reads
 * the saved flag and starts helper setup, whose listener then queries inventory. The inventory and
 * purchase listeners update isPremium, save true results and report to the ResultCallback last
 * stored. launchPurchaseFlow and queryInventoryAsync store their callback before calling the
 * helper, and dispose releases it.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class BillingManager {

	a.d iabHelper;
	ResultCallback purchaseCallback;
	ResultCallback inventoryCallback;
	Activity activity;
	boolean isPremium = false;

	a.j inventoryListener = new InventoryQueryListener(this);

	a.h purchaseListener = new PurchaseResultListener(this);

	public BillingManager (Activity activity, ResultCallback callback) {
		this.activity = activity;

		this.inventoryCallback = callback;

		// Starting from the saved flag means a failed inventory query still reports the last known
		// status.
		isPremium = readPremiumStatus(activity);

		String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";

		iabHelper = new a.d(activity, base64EncodedPublicKey);

		Log.d("CafeLebas", "Starting setup.");
		iabHelper.a(new BillingSetupListener(this));
	}

	public static void savePremiumStatus (Context context, boolean status) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();

		e.putBoolean("_", status);
		e.commit();
	}

	public static boolean readPremiumStatus (Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("_", false);
	}

	public a.d getIabHelper () {
		return iabHelper;
	}

	public void launchPurchaseFlow (ResultCallback callback) {
		purchaseCallback = callback;

		iabHelper.a(activity, "CLFULL01", 122, purchaseListener, "");
	}

	public void dispose () {
		if (iabHelper != null) {
			iabHelper.a();
			iabHelper = null;
		}
	}

	public void queryInventoryAsync (ResultCallback callback) {
		inventoryCallback = callback;

		iabHelper.a(inventoryListener);
	}
}
