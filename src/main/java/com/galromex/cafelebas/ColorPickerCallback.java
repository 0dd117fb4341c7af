/*
 * Connects the color picker dialog to a ColorSelector. On selection it stores the color, points
 * the selector at this preview, paints the preview, then reports it to the listener. Cancelling
 * changes nothing.
 */
package com.galromex.cafelebas;

import android.widget.ImageView;

import com.parang.colorpicker.OnColorSelectedListener;

class ColorPickerCallback implements OnColorSelectedListener {
	private final ImageView preview;
	private final ResultCallback listener;
	final ColorSelector owner;

	ColorPickerCallback(ColorSelector colorSelector, ImageView preview,
			ResultCallback listener) {
		this.owner = colorSelector;
		this.preview = preview;
		this.listener = listener;
	}

	@Override
	public void onColorSelected(int color) {

		owner.setColor(color);
		owner.preview = preview;
		owner.applyColor();
		listener.onResult(preview);

	}

	@Override
	public void onCancel() {

	}
}
