/*
 * Appends the next page of five events and keeps the last SQL condition.
 */
package com.galromex.cafelebas;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		EventListController.loadEvents(false, EventListController.extraCondition);
	}

}
