package com.galromex.cafelebas;

import android.view.View;

class ClearFilterClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// showFuture and showPast are left as they were; false is passed to drop the filtering.
		EventsActivity.filterEvents(false);
	}

}
