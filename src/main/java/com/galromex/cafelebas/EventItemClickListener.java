/*
 * Opens the manage screen for a tapped row by passing its list position to
 * EventsActivity.openManageEvent.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class EventItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventsActivity.openManageEvent(position);
	}

}
