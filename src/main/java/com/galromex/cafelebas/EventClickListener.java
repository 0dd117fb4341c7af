/*
 * Passes a tapped row's position to EventListController.openEvent; the position indexes
 * EventListController.events.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class EventClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EventListController.openEvent(position);
	}

}
