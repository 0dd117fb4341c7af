package com.galromex.cafelebas;

import android.view.View;

class ShowPastClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Only past events are kept; filterEvents(true) applies these flags.
		EventsActivity.showFuture = false;
		EventsActivity.showPast = true;
		EventsActivity.filterEvents(true);
	}

}
