package com.galromex.cafelebas;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the about page's title area opens the app's store page, as RateAppListener does.
 */
class AboutTitleClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent rateIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/com.galromex.cafelebas/"));
		v.getContext().startActivity(rateIntent);
	}

}
