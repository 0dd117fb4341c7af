package com.galromex.cafelebas;

import android.view.View;

class SearchEventsResetListener implements View.OnClickListener {
    final SearchEventsActivity activity;

    SearchEventsResetListener(SearchEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static filters are cleared before refreshFilters and refreshTypes rebuild the
        // controls. typeIdFilter becomes 0, not null.
        SearchEventsActivity.titleFilter = null;
        SearchEventsActivity.fromFilter = null;
        SearchEventsActivity.toFilter = null;
        SearchEventsActivity.typeIdFilter = 0;
        SearchEventsActivity.categoriesFilter = null;
        SearchEventsActivity.tagsFilter = null;

        activity.fromText.setText("");
        activity.toText.setText("");
        activity.categoriesSpinner.setSelectAllChecked(true);

        activity.refreshFilters();
        activity.refreshTypes();

        if (SearchEventsActivity.typeIdFilter == null) return;

        // Selects the first type whose key equals typeIdFilter. If none matches, the spinner keeps
        // its current selection.
        for (int i = 0; i < activity.types.size(); i++) {
            if (((LabeledKey) activity.types.get(i)).getKey() == SearchEventsActivity.typeIdFilter.intValue()) {
                activity.typeSpinner.setSelection(i);
                break;
            }
        }
    }
}
