/*
 * Caches a row's ImageView in the row view's tag, so recycled rows skip findViewById.
 */
package com.galromex.cafelebas;

import android.widget.ImageView;

class ViewHolder {
	ImageView imageView;
}
