// Stands in for the SVG library's parser entry (com.b.a.d): a(String) reads SVG text; androidsvg
// (com.caverock.androidsvg) does the parsing.
package com.b.a;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class d {
	public static b a(String svgText) {
		try {
			return new b(SVG.getFromString(svgText));
		} catch (SVGParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
