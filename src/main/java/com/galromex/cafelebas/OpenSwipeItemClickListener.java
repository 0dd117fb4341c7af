/*
 * Starts ClothingsSwipeActivity at the tapped position, passed as the "position" extra.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OpenSwipeItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the list object itself through a static field, so both screens share the same
		// Clothing objects.
		ClothingsSwipeActivity.clothings = ClothingListManager.clothings;
		Intent intent = new Intent(ClothingListManager.activity,
				ClothingsSwipeActivity.class);
		intent.putExtra("position", position);
		ClothingListManager.activity.startActivity(intent);
	}

}
