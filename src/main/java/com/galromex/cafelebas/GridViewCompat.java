/*
 * A GridView subclass that adds no behaviour; it defines only the two-argument constructor, so it
 * can be inflated from layout XML but cannot be built with new GridViewCompat(context).
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The clothing grid. The platform GridView has the choice modes and checked positions the
 * screens use, so it only needs the constructor the layouts inflate it with.
 */
public class GridViewCompat extends GridView {

	public GridViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
