/*
 * Opens the tapped upcoming event; position indexes ClothingStatusController.upcomingEvents in the
 * order shown.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class UpcomingEventClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClothingStatusController.openUpcomingEvent(position);
	}

}
