/*
 * A plain holder for one TextView reference, with no behavior of its own.
 */
package com.galromex.cafelebas;

import android.widget.TextView;

class TitleHolder {
	TextView textView;
}
