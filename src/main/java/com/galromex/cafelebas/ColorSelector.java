/*
 * Holds a picked color and shows it as a solid ColorDrawable in a preview ImageView. pickColor
 * opens the picker at currentColor, and the chosen color arrives through ColorPickerCallback,
 * which sets preview before applyColor runs.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.parang.colorpicker.ColorPickerDialog;

public class ColorSelector {
	private int color = 0xFFFFFF;
	ImageView preview = null;

	void applyColor() {
		ColorDrawable drawable = new ColorDrawable(getColor());
		preview.setImageDrawable(drawable);
	}

	public void setColor(int color) {
		this.color = color;

	}

	public void pickColor(Context context, ImageView view,
			final ResultCallback listener, int currentColor) {
		new ColorPickerDialog(context, true,
				new ColorPickerCallback(this, view, listener))
						.show(currentColor);
	}

	public int getColor() {
		return color;
	}
}
