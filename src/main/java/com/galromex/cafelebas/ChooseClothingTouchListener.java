package com.galromex.cafelebas;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns cell animation back on and passes the event to the scale detector.
 */
class ChooseClothingTouchListener implements View.OnTouchListener {
    final ChooseClothingActivity activity;
    ChooseClothingTouchListener(ChooseClothingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ChooseClothingActivity.clothingAdapter.setAnimate(true);
        // Reset first so the return value reflects only this event's handling.
        ChooseClothingActivity.scaling = false;
        activity.scaleDetector.onTouchEvent(motionEvent);

        // Returns true, consuming the event, only if handling set scaling again.
        return ChooseClothingActivity.scaling;
    }
}
