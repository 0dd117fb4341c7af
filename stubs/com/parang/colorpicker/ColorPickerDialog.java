// Stand-in for com.parang.colorpicker.ColorPickerDialog, the maker's colour picker dialog, which is not served.
// Only the members the app calls. A platform AlertDialog holding a GridLayout of colour swatches.
package com.parang.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A palette of colours in a dialog. Tapping a colour closes the dialog and hands the colour to the listener;
 * the Cancel button, or Back when the dialog is cancelable, closes it and calls the listener's onCancel.
 */
public class ColorPickerDialog {

	private static final int[] PALETTE = {
		0xFFFFFFFF, 0xFFC0C0C0, 0xFF808080, 0xFF404040, 0xFF000000,
		0xFFF5F5DC, 0xFFFFFF00, 0xFFFFA500, 0xFFFF0000, 0xFF800000,
		0xFFFFC0CB, 0xFFFF00FF, 0xFF800080, 0xFFA52A2A, 0xFF808000,
		0xFF90EE90, 0xFF008000, 0xFF008080, 0xFF87CEEB, 0xFF0000FF,
		0xFF000080,
	};
	private static final int COLUMNS = 5;

	private final Context context;
	private final boolean cancelable;
	private final OnColorSelectedListener listener;

	public ColorPickerDialog(Context context, boolean cancelable, OnColorSelectedListener listener) {
		this.context = context;
		this.cancelable = cancelable;
		this.listener = listener;
	}

	/** Shows the palette; the swatch of the given colour (alpha aside) is framed. */
	public void show(int color) {
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (48 * density);
		int margin = (int) (4 * density);

		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(COLUMNS);
		grid.setPadding(margin, margin, margin, margin);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(grid);
		builder.setCancelable(cancelable);
		if (cancelable)
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancel();
				}
			});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
		final AlertDialog dialog = builder.create();

		for (final int swatchColor : PALETTE) {
			boolean current = (swatchColor & 0xFFFFFF) == (color & 0xFFFFFF);
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(swatchColor);
			// the frame of the current colour is drawn inside the swatch, in black on light colours, white on dark
			if (current)
				swatch.setStroke((int) (4 * density), Color.luminance(swatchColor) > 0.5f ? Color.BLACK : Color.WHITE);
			else
				swatch.setStroke(1, Color.GRAY);
			View view = new View(context);
			view.setBackground(swatch);
			view.setSelected(current);
			view.setContentDescription(String.format("#%06X", swatchColor & 0xFFFFFF));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.onColorSelected(swatchColor);
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			params.setMargins(margin, margin, margin, margin);
			grid.addView(view, params);
		}
		dialog.show();
	}
}
