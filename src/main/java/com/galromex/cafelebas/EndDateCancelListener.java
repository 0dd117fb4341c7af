/*
 * Leaves the search's end date unchanged when its date dialog is cancelled.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class EndDateCancelListener implements DialogInterface.OnClickListener {
	final SearchEventsActivity screen;

	EndDateCancelListener(SearchEventsActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
