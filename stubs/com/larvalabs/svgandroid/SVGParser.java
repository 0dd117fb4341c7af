// Stands in for svg-android's parser entry (com.larvalabs.svgandroid.SVGParser): getSVGFromString reads SVG text;
// androidsvg (com.caverock.androidsvg) does the parsing.
package com.larvalabs.svgandroid;

import com.caverock.androidsvg.SVGParseException;

public class SVGParser {
	public static SVG getSVGFromString(String svgText) {
		try {
			return new SVG(com.caverock.androidsvg.SVG.getFromString(svgText));
		} catch (SVGParseException e) {
			// Bad SVG throws IllegalArgumentException here, not svg-android's SVGParseException.
			throw new IllegalArgumentException(e);
		}
	}
}
