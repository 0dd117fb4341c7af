/*
 * Caches a detail row's title and image views for reuse when rows recycle.
 */
package com.galromex.cafelebas;

import android.widget.ImageView;
import android.widget.TextView;

class ClothingSetDetailHolder {
	TextView title;
	ImageView image;
}
