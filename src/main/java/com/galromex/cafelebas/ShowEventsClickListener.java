/*
 * Switches the static EventsActivity list to one-off events; both flags are set before the reload
 * call that reads them.
 */
package com.galromex.cafelebas;

import android.view.View;

class ShowEventsClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// The Events tab lists one-off events; loadEvents(true) applies these flags.
		EventsActivity.showEvents = true;
		EventsActivity.showRegularEvents = false;
		EventsActivity.loadEvents(true);
	}

}
