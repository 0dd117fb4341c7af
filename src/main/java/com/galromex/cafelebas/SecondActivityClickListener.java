package com.galromex.cafelebas;

import android.view.View;

/**
 * Forwards clicks to the activity's onSecondButtonClick; the view is ignored.
 */
class SecondActivityClickListener implements View.OnClickListener
{
	final ClothingImageActivity activity;
	SecondActivityClickListener(ClothingImageActivity act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		activity.onSecondButtonClick();
	}
	
}
