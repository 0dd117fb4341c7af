/*
 * Finishes DrawerActivity when the dialog button it is attached to is pressed; the button index is
 * ignored.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{

	final DrawerActivity activity;
	
	ExitDialogListener(DrawerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		activity.finish();
	}

}
