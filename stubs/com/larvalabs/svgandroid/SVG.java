// Stands in for svg-android's parsed picture (com.larvalabs.svgandroid.SVG): createPictureDrawable() gives a
// Drawable of the SVG, rendered by androidsvg into a platform Picture.
package com.larvalabs.svgandroid;

import android.graphics.drawable.PictureDrawable;

public class SVG {
	private final com.caverock.androidsvg.SVG svg;

	SVG(com.caverock.androidsvg.SVG svg) {
		this.svg = svg;
	}

	/**
	 * Renders anew on each call, unlike svg-android's stored Picture.
	 */
	public PictureDrawable createPictureDrawable() {
		return new PictureDrawable(svg.renderToPicture());
	}
}
