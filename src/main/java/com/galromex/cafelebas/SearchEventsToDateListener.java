/*
 * Holds the SearchEventsActivity it was built with and opens its To-date picker on any click, so
 * the same instance can be bound to any view.
 */
package com.galromex.cafelebas;

import android.view.View;

class SearchEventsToDateListener implements View.OnClickListener {
    final SearchEventsActivity activity;

    SearchEventsToDateListener(SearchEventsActivity activity) {
        this.activity = activity;
    }

    /**
     * Bound to the To-date button: the clicked view is ignored and the To-date picker opens.
     */
    @Override
    public void onClick(View v) {
        activity.showToDatePicker();
    }
}
