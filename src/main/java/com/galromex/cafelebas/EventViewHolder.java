/*
 * Caches an event row's three text views and clothing strip so they are found only on inflation.
 */
package com.galromex.cafelebas;

import android.widget.LinearLayout;
import android.widget.TextView;

class EventViewHolder {
	TextView titleView;
	TextView dateView;
	TextView timeView;
	LinearLayout clothingLayout;
}
