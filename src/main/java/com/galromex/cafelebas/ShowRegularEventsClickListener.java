/*
 * Switches the static EventsActivity list to regular events; both flags are set before the reload
 * call that reads them.
 */
package com.galromex.cafelebas;

import android.view.View;

class ShowRegularEventsClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// The Regular events tab lists repeating events; loadEvents(true) applies these flags.
		EventsActivity.showEvents = false;
		EventsActivity.showRegularEvents = true;
		EventsActivity.loadEvents(true);
	}

}
