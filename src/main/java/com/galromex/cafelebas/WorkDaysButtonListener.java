/*
 * Opens the work days screen for the signed-in user rather than a child.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class WorkDaysButtonListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(SettingsScreen.context,
				WorkDaysActivity.class);
		intent.putExtra("UserID", UserSession.userId);
		// A child ID of 0 goes with the session's user ID.
		intent.putExtra("ChildID", 0);
		SettingsScreen.context.startActivity(intent);
	}
}
