package com.galromex.cafelebas;

import android.view.View;

/**
 * Forwards clicks to the activity's onFirstButtonClick; the view is ignored.
 */
class FirstActivityClickListener implements View.OnClickListener
{
	final ClothingImageActivity activity;
	FirstActivityClickListener(ClothingImageActivity act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		activity.onFirstButtonClick();
	}
}
