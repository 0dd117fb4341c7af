/*
 * Runs the activity's validateAndSave on click and ignores its result, so unlike the confirm
 * handler it never closes the activity.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

class ManageUserValidateListener implements OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserValidateListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.validateAndSave();
	}

}
