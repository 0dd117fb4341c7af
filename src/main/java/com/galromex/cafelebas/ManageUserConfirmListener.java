/*
 * Confirm handler: only when validateAndSave returns true does it refresh the child list and close
 * the activity; on false the activity stays open.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageUserConfirmListener implements DialogInterface.OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserConfirmListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.validateAndSave())
		{
			ChildsActivity.refreshList();
			activity.finish();
			// Called right after finish so this exit uses the slide animations instead of the
			// default transition.
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	}

}
