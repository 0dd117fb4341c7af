package com.galromex.cafelebas;

import android.view.View;

class EventsLoadMoreClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Load more: the tab flags are left as they were; false loads the next page.
		EventsActivity.loadEvents(false);
	}

}
