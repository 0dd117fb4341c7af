/*
 * In multiple-choice mode the list view toggles the tapped position itself; this listener flips
 * the row's checkbox so the tick shown matches that state.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class IronItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox cb = (CheckBox) view.findViewById(R.id.SelectCheckBox);
		cb.setChecked(!cb.isChecked());
	}

}
