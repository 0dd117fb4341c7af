/*
 * Click handler that runs applyFilters on the search-events activity, whichever view was clicked.
 */
package com.galromex.cafelebas;

import android.view.View;

class SearchEventsSearchListener implements View.OnClickListener {
    final SearchEventsActivity activity;

    SearchEventsSearchListener(SearchEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyFilters();
    }
}
