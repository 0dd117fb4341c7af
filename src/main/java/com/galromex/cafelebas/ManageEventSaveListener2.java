package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Time button handler; the start time picker is left entirely to the activity.
 */
class ManageEventSaveListener2 implements OnClickListener {

	ManageEventActivity activity;
	ManageEventSaveListener2(ManageEventActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.showStartTimePicker();

	}

}
