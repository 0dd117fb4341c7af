package com.galromex.cafelebas;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's title and clothing views so a recycled row does not look them up again.
 */
class EventViewHolder2
{
	TextView titleView;
	LinearLayout clothingLayout;

	EventViewHolder2() {
	}
}
