package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards every row click to the activity; which view was clicked is ignored.
 */
class ManageEventRowClickListener implements OnClickListener {

	ManageEventActivity activity;
	
	ManageEventRowClickListener(ManageEventActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.showEndDatePicker();
	}

}
