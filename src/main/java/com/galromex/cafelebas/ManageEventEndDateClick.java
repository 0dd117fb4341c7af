/*
 * Keeps the ManageEventActivity it was built with and calls that activity's showEndDatePicker on
 * every click; the view argument is not used.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * End-date button handler. It delegates to activity.showEndDatePicker().
 */
class ManageEventEndDateClick implements OnClickListener {

	ManageEventActivity activity;
	
	ManageEventEndDateClick(ManageEventActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.showEndDatePicker();
	}

}
