/*
 * Opens the tapped entry of the activity's popup event list in ManageEventActivity, passing the
 * event through static fields, then dismisses the popup dialog.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.joda.time.DateTime;

class WeeklyProgramItemClickListener implements AdapterView.OnItemClickListener {
	
	final WeeklyProgramActivity activity;

	WeeklyProgramItemClickListener(WeeklyProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ManageEventActivity.currentEvent = (CalendarEvent) activity.popupEvents.get(position);
		ManageEventActivity.returnToCaller = false;
		// Treated as past only when its interval type is 0 and its start is before now. An event
		// with any other interval type opens as not past.
		ManageEventActivity.isPastEvent = ManageEventActivity.currentEvent.getIntervalTypeId() == 0 && ManageEventActivity.currentEvent.getStartDate().isBefore(DateTime.now());
		Intent intent = new Intent(activity, ManageEventActivity.class);
		activity.startActivityForResult(intent, 0);
		activity.dialog.dismiss();
	}

}
