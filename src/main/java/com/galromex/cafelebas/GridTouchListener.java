/*
 * Resets scaling and re-enables animation, then passes each touch to the scale detector; it
 * consumes the event only when onScaleBegin sets scaling during that call.
 */
package com.galromex.cafelebas;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		ClothingListManager.clothingAdapter.setAnimate(true);
		ClothingListManager.scaling = false;
		ClothingListManager.scaleDetector.onTouchEvent(motionEvent);

		return ClothingListManager.scaling;
	}

}
