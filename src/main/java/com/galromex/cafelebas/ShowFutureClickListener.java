package com.galromex.cafelebas;

import android.view.View;

class ShowFutureClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Only future events are kept; filterEvents(true) applies these flags.
		EventsActivity.showFuture = true;
		EventsActivity.showPast = false;
		EventsActivity.filterEvents(true);
	}

}
