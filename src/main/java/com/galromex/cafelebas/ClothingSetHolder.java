/*
 * Caches a set row's thumbnail layout so recycled rows skip the lookup.
 */
package com.galromex.cafelebas;

import android.widget.LinearLayout;

class ClothingSetHolder{
	LinearLayout layout;
}
