package com.galromex.cafelebas;

import android.view.View;

class SearchEventsApplyListener implements View.OnClickListener {
    final SearchEventsActivity activity;

    SearchEventsApplyListener(SearchEventsActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; every bound view runs applyFilters.
     */
    @Override
    public void onClick(View v) {
        activity.applyFilters();
    }
}
