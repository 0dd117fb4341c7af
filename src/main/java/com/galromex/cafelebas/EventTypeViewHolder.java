/*
 * Caches a row's title view and checkbox so EventTypeAdapter looks them up only on inflation.
 */
package com.galromex.cafelebas;

import android.widget.CheckBox;
import android.widget.TextView;

class EventTypeViewHolder {
	TextView titleView;
	CheckBox visibleBox;
}
