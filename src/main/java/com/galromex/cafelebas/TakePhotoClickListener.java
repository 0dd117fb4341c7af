/*
 * Holds the ClothingImageActivity it was built with and starts that activity's photo capture on
 * every click.
 */
package com.galromex.cafelebas;

import android.view.View;

/**
 * Forwards clicks to the activity's takePhoto; the view is ignored.
 */
class TakePhotoClickListener implements View.OnClickListener
{
	final ClothingImageActivity activity;
	TakePhotoClickListener(ClothingImageActivity act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		activity.takePhoto();
	}
}
