/*
 * Opens WorkDaysActivity for the session user, with ChildID set to the edited record's id when
 * that record is a child, or to 0 otherwise.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ManageUserWorkDaysListener implements OnClickListener {

	final ManageUserOrChildActivity activity;
	ManageUserWorkDaysListener(ManageUserOrChildActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WorkDaysActivity.class);
		intent.putExtra("UserID", UserSession.userId);
		// currentUser is a static field of ManageUserOrChildActivity, so it must be set before
		// this click runs.
		if(ManageUserOrChildActivity.currentUser.isChild())
			intent.putExtra("ChildID", ManageUserOrChildActivity.currentUser.getRecordId());
		else
			intent.putExtra("ChildID", 0);
		activity.startActivity(intent);
	}

}
