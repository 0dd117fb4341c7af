/*
 * Returns the current gesture span: the horizontal getCurrentSpanX on Honeycomb and later, and the
 * overall getCurrentSpan before that.
 */
package com.galromex.cafelebas;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class ScaleGestureCompat {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static float getCurrentSpanCompat (ScaleGestureDetector scaleGestureDetector) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return scaleGestureDetector.getCurrentSpanX();
		else
			return scaleGestureDetector.getCurrentSpan();
	}
}
