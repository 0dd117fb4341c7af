/*
 * A dialog button handler that keeps its activity but does nothing when pressed, leaving the
 * activity's data unchanged.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageUserCancelDialogListener implements DialogInterface.OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserCancelDialogListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
