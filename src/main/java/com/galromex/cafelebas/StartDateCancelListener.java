/*
 * Leaves the search's start date unchanged when its date dialog is cancelled.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class StartDateCancelListener implements DialogInterface.OnClickListener {
	final SearchEventsActivity screen;

	StartDateCancelListener(SearchEventsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
