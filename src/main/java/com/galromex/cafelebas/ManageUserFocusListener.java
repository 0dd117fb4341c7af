/*
 * Shows the activity's date picker whenever the attached view gains focus; losing focus does
 * nothing.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class ManageUserFocusListener implements OnFocusChangeListener {

	final ManageUserOrChildActivity activity;
	ManageUserFocusListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
			activity.showDatePicker();
	}

}
