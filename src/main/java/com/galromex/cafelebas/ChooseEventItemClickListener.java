/*
 * List item handler that calls selectEvent with the clicked position, but only outside selection
 * mode; in selection mode item clicks are ignored here.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class ChooseEventItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseEventActivity activity;

    ChooseEventItemClickListener(ChooseEventActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (!activity.selectionMode)
	        activity.selectEvent(position);
    }
}
