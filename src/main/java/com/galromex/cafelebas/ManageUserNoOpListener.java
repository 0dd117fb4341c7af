/*
 * A dialog button handler that holds its activity but takes no action when pressed.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageUserNoOpListener implements DialogInterface.OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserNoOpListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
