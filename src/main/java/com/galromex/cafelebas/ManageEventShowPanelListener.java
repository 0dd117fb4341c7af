/*
 * On click, shows the activity's reminders layout and hides the reminders button that opened it,
 * so the button is not offered again.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

class ManageEventShowPanelListener implements OnClickListener {

	ManageEventActivity activity;
	ManageEventShowPanelListener(ManageEventActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.remindersLayout.setVisibility(View.VISIBLE);
		activity.remindersButton.setVisibility(View.GONE);
	}

}
