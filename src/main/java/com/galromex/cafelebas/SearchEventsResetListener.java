package com.galromex.cafelebas;

import android.view.View;

class SearchEventsResetListener implements View.OnClickListener {
    final SearchEventsActivity activity;

    SearchEventsResetListener(SearchEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static filters are cleared before refreshFilters and loadEventTypes rebuild the
        // controls. eventTypeFilter becomes 0, not null.
        SearchEventsActivity.titleFilter = null;
        SearchEventsActivity.fromDate = null;
        SearchEventsActivity.toDate = null;
        SearchEventsActivity.eventTypeFilter = 0;
        SearchEventsActivity.checkedDays = null;
        SearchEventsActivity.selectedEvents = null;

        activity.eventTitleEdit.setText("");
        activity.regularEventTitleEdit.setText("");
        activity.weekDaysBox.setSelectAllChecked(true);

        activity.refreshFilters();
        activity.loadEventTypes();

        if (SearchEventsActivity.eventTypeFilter == null) return;

        // Selects the first type whose key equals eventTypeFilter. If none matches, the spinner keeps
        // its current selection.
        for (int i = 0; i < activity.eventTypes.size(); i++) {
            if (((LabeledKey) activity.eventTypes.get(i)).getKey() == SearchEventsActivity.eventTypeFilter.intValue()) {
                activity.eventTypeSpinner.setSelection(i);
                break;
            }
        }
    }
}
