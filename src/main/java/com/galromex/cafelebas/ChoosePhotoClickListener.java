package com.galromex.cafelebas;

import android.view.View;

/**
 * Forwards clicks to the activity's choosePhoto; the view is ignored.
 */
class ChoosePhotoClickListener implements View.OnClickListener
{
	final ClothingImageActivity activity;
	ChoosePhotoClickListener(ClothingImageActivity act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		activity.choosePhoto();
	}
	
}
