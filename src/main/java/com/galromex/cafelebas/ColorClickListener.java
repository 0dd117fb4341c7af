package com.galromex.cafelebas;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

class ColorClickListener implements View.OnClickListener{

	final DesignClothingActivity activity;
	private final ColorSelector colorDialog;
	
	ColorClickListener(DesignClothingActivity activity, ColorSelector colorDialog){
		this.activity = activity;
		this.colorDialog = colorDialog;
	}
	
	@Override
	public void onClick(View v) {
	
		ColorCallback callback = new ColorCallback(this, colorDialog);	
		// The tapped view's id indexes both views and colors. The stored code seeds the
		// picker and must be parseable, such as "#FF0000".
		colorDialog.pickColor(activity, (ImageView) activity.views.get(v.getId()),
				                        callback, Color.parseColor(DesignClothingActivity.colors.get(v.getId()).getCode()));
	}

}
