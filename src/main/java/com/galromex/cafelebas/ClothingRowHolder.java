/*
 * Caches a row's title and image views so recycled rows skip the lookups.
 */
package com.galromex.cafelebas;

import android.widget.ImageView;
import android.widget.TextView;

class ClothingRowHolder {
    TextView title;
    ImageView image;
}
