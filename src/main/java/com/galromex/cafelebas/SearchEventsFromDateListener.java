/*
 * Holds the SearchEventsActivity it was built with and opens its From-date picker on any click, so
 * the same instance can be bound to any view.
 */
package com.galromex.cafelebas;

import android.view.View;

class SearchEventsFromDateListener implements View.OnClickListener {
    final SearchEventsActivity activity;

    SearchEventsFromDateListener(SearchEventsActivity activity) {
        this.activity = activity;
    }

    /**
     * Bound to the From-date button: the clicked view is ignored and the From-date picker opens.
     */
    @Override
    public void onClick(View v) {
        activity.showFromDatePicker();
    }
}
