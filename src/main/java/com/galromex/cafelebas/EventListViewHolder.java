/*
 * Caches a row's title and clothing views so recycled rows skip the lookups.
 */
package com.galromex.cafelebas;

import android.widget.LinearLayout;
import android.widget.TextView;

class EventListViewHolder
{
	TextView titleView;
	LinearLayout clothingLayout;

	EventListViewHolder() {
	}
}
