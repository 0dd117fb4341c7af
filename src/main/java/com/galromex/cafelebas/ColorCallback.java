/*
 * Stores the picked color in the colors entry indexed by the result view's id, then refreshes the
 * parts.
 */
package com.galromex.cafelebas;

import android.widget.ImageView;

class ColorCallback implements ResultCallback {

	final ColorClickListener parent;
	private final ColorSelector colorDialog;
	
	ColorCallback(ColorClickListener parent, ColorSelector colorDialog){
		this.parent = parent;
		this.colorDialog = colorDialog;
	}
	
	@Override
	public void onResult(Object result) {
	
			// Masking drops alpha, so 0xFF00FF00 is written as "#00FF00".
			DesignClothingActivity.colors.get(((ImageView)result).getId()).setCode(String.format("#%06X", 0xFFFFFF & colorDialog.getColor()));
			parent.activity.refreshParts();
		
	}

}
