/*
 * A dialog handler that opens a fixed install page through an ACTION_VIEW intent, which Android
 * hands to a browser or another app that handles the link.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PaymentInstallListener implements DialogInterface.OnClickListener {

	final PaymentActivity activity;
	PaymentInstallListener(PaymentActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/install"));
		activity.startActivity(browserIntent);
	}

}
