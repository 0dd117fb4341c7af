/*
 * A dialog handler that leaves without saving: it refreshes the child list, finishes the activity
 * and applies the slide-out transition right after finish.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class ManageUserFinishListener implements DialogInterface.OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserFinishListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		ChildsActivity.refreshList();
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

}
