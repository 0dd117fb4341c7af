/*
 * Resizes the clothing grid's items while a pinch goes on. It scales the current width by the
 * change in finger span since the previous event, then saves the new width to preferences.
 */
package com.galromex.cafelebas;

import android.view.ScaleGestureDetector;

class ItemWidthScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float s = ScaleGestureCompat.getCurrentSpanCompat(detector);
		float old = ChooseClothingActivity.clothingAdapter.getItemWidth();
		// For example, an old width of 200, a previous span of 300 and a current span of 330 give
		// 220.
		float result = (s / ChooseClothingActivity.previousSpan) * old;
		ChooseClothingActivity.previousSpan = s;

		// Widths outside 100 to 400 exclusive are ignored, but previousSpan has already moved on.
		if (result < 400 && result > 100) {
			ChooseClothingActivity.clothingGrid.setColumnWidth((int)result - 2);
			// Height is 1.6 times the width, so an item 220 wide is 352 high.
			ChooseClothingActivity.clothingAdapter.setItemSize((int)result, (int)(result * 1.6));

			ChooseClothingActivity.prefsEditor.putInt("ItemWidth", (int)result);
			ChooseClothingActivity.prefsEditor.commit();
			
			ChooseClothingActivity.clothingAdapter.setAnimate(false);
			ChooseClothingActivity.clothingGrid.setAdapter(ChooseClothingActivity.clothingAdapter);
		}
		return super.onScale(detector);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		ChooseClothingActivity.previousSpan = ScaleGestureCompat.getCurrentSpanCompat(detector);
		ChooseClothingActivity.scaling = true;
		return super.onScaleBegin(detector);
	}
}
