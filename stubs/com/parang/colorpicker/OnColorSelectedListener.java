// Stand-in for com.parang.colorpicker.OnColorSelectedListener, the callback of the maker's colour picker
// library, which is not served. Only the members the app calls.
package com.parang.colorpicker;

/** Told the outcome of a ColorPickerDialog: the colour tapped, or that the dialog was cancelled. */
public interface OnColorSelectedListener {

	void onColorSelected(int color);

	void onCancel();
}
