// Stands in for the SVG library's parsed picture (com.b.a.b): a() gives a Drawable of the SVG, rendered by
// androidsvg into a platform Picture.
package com.b.a;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import com.caverock.androidsvg.SVG;

public class b {
	private final SVG svg;

	b(SVG svg) {
		this.svg = svg;
	}

	public Drawable a() {
		return new PictureDrawable(svg.renderToPicture());
	}
}
