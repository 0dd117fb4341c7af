/*
 * Connects the time button to ManageEventActivity.showStartTimePicker through the activity fixed
 * at construction; the clicked view is never read.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Time button handler; the start time picker is left entirely to the activity.
 */
class ManageEventStartTimeClick implements OnClickListener {

	ManageEventActivity activity;
	ManageEventStartTimeClick(ManageEventActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.showStartTimePicker();

	}

}
