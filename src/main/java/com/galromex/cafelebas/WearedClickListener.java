/*
 * Carries a row position so tapping that row's ic_menu_weared icon calls showEvents on the adapter
 * for its set.
 */
package com.galromex.cafelebas;

import android.view.View;

class WearedClickListener implements View.OnClickListener
{
	final ClothingSetAdapter adapter;
	private final int position;
	WearedClickListener(ClothingSetAdapter _adapter,int _position)
	{
		adapter = _adapter;
		position = _position;
	}

	public void onClick(View view) {
		adapter.showEvents(position);
	}
	
}
