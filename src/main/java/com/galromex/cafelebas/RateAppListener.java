/*
 * Starts an ACTION_EDIT intent for this app's market page from DrawerActivity when the dialog
 * button is pressed; the dialog and button index are not used.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener{

	final DrawerActivity activity;
	
	RateAppListener(DrawerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		//here send the user to application's page on the market
		
		Intent rateIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/com.galromex.cafelebas/"));
		activity.startActivity(rateIntent);
		
	}

}
