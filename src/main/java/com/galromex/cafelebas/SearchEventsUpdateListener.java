package com.galromex.cafelebas;

import android.view.View;

class SearchEventsUpdateListener implements View.OnClickListener {
    final SearchEventsActivity activity;

    SearchEventsUpdateListener(SearchEventsActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; every bound view runs updateResults.
     */
    @Override
    public void onClick(View v) {
        activity.updateResults();
    }
}
