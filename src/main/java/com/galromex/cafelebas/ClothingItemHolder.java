/*
 * Caches a grid cell's views so recycled cells skip findViewById lookups.
 */
package com.galromex.cafelebas;

import android.widget.ImageView;
import android.widget.TextView;

class ClothingItemHolder
{
	TextView title;
    ImageView image;
    ImageView stateIcon;
    CheckedLinearLayout layout;
}
