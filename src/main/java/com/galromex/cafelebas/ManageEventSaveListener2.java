package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Save button handler; saving is left entirely to the activity.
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
