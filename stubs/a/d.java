// Stands in for the in-app billing helper (a.d = IabHelper) of the store app. It talks to no store: setup
// succeeds, the inventory holds no purchase, and a purchase flow ends cancelled by the user, so the app stays
// unpaid. Only a test's own call to answerPaid(sku) makes the inventory hold that sku and a purchase flow for it
// succeed. Results arrive later on the main thread, as the real helper's do.
package a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;

public class d {
	private static String paidSku;
	private final Handler main = new Handler(Looper.getMainLooper());

	/** For tests only: the sku every helper answers as bought (null, the default: unpaid). */
	public static void answerPaid(String sku) {
		paidSku = sku;
	}

	public d(Context context, String base64PublicKey) {
	}

	/** startSetup */
	public void a(final i listener) {
		main.post(() -> listener.a(new k(0, "Setup successful.")));
	}

	/** queryInventoryAsync */
	public void a(final j listener) {
		final l inventory = new l(paidSku == null ? Collections.<String>emptySet() : Collections.singleton(paidSku));
		main.post(() -> listener.a(new k(0, "Inventory refresh successful."), inventory));
	}

	/** launchPurchaseFlow */
	public void a(Activity activity, final String sku, int requestCode, final h listener, String extraData) {
		final boolean bought = sku.equals(paidSku);
		main.post(() -> {
			if (bought)
				listener.a(new k(0, "Success"), new m(sku));
			else
				listener.a(new k(-1005, "User canceled."), null);
		});
	}

	/** dispose */
	public void a() {
	}

	/** No store activity is ever started, so no activity result is the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
