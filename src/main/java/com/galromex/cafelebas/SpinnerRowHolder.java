/*
 * Holds a spinner row's label so recycled rows skip the view lookup.
 */
package com.galromex.cafelebas;

import android.widget.TextView;

class SpinnerRowHolder {
	TextView label;
}
