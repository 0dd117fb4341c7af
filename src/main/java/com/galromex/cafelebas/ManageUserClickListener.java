/*
 * Opens the activity's date picker when the attached view is clicked, the same action
 * ManageUserFocusListener takes on focus.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

class ManageUserClickListener implements OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserClickListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}

}
