/*
 * Resizes the clothing grid's columns during a pinch. Each scale event multiplies the current item
 * width by the change in finger span. A width inside the allowed range is applied to the grid, the
 * adapter and the saved ItemWidth preference.
 */
package com.galromex.cafelebas;

import android.view.ScaleGestureDetector;

class ColumnScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float currentSpan = ScaleGestureCompat
                                           .getCurrentSpanCompat(scaleGestureDetector);
        // Example: the span growing from 200 to 250 with a 360-pixel item gives a width of 450.
        float newItemWidth = (currentSpan / ClothingListManager.previousSpan)
                                     * ClothingListManager.clothingAdapter.getItemWidth();
        // Updated on every event, including rejected ones, so the next ratio is measured from this
        // span.
        ClothingListManager.previousSpan = currentSpan;
        if ((newItemWidth < ClothingListManager.screenWidth) && (newItemWidth > ClothingListManager.minItemWidth)) {
            // Scaling is changing the column width to something
            // less than that of the screen size and more than the
            // minimum column width, so apply the change.
        	ClothingListManager.clothingGrid.setColumnWidth((int) newItemWidth);
            // The height here is the width plus 40 pixels, while refreshGrid uses 1.6 times the
            // width.
            ClothingListManager.clothingAdapter.setItemSize((int) newItemWidth,
            		(int) (newItemWidth + 40));
            ClothingListManager.preferencesEditor.putInt("ItemWidth", (int) newItemWidth);
                    ClothingListManager.preferencesEditor.commit();
                    // Animation is off while the adapter is reset, and GridTouchListener turns it
                    // back on with the next touch.
                    ClothingListManager.clothingAdapter.setAnimate(false);
            ClothingListManager.clothingGrid.setAdapter(ClothingListManager.clothingAdapter);
        }

        return super.onScale(scaleGestureDetector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Record the span at which scaling starts.
    	ClothingListManager.previousSpan = ScaleGestureCompat
                                                         .getCurrentSpanCompat(scaleGestureDetector);
        // GridTouchListener returns this flag, so the touch that starts a pinch is consumed.
        ClothingListManager.scaling = true;
        return super.onScaleBegin(scaleGestureDetector);
    }

}
