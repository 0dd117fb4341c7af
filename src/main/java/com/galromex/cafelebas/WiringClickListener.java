/*
 * On each click, starts an ACTION_EDIT intent for that product's store page from the clicked
 * view's context; the listener holds no state.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The Wiring tile of the other-products page: opens that product's store page, in the form
 * RateAppListener uses.
 */
class WiringClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent storeIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/com.galromex.wiring/"));
		v.getContext().startActivity(storeIntent);
	}

}
