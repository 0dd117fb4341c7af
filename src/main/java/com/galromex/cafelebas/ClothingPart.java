package com.galromex.cafelebas;

/**
 * One ClothingTypeDetail row (a part of a clothing type) with the SVG text of its raw resource
 * c&lt;ID&gt;. A base part is a whole SVG document; the other parts are fragments that fill the
 * base's {placeholder}, where the placeholder is the part's DetailType title.
 */
public class ClothingPart {
	// Canvas of the base SVGs in res/raw; a fragment is previewed on it.
	private static final String PREVIEW_ROOT = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"120\" viewBox=\"0 0 100 120\">";

	private int id;
	int isBase;
	private int typeId;
	private String placeholder;
	private String svg;

	public ClothingPart(int id, int isBase, int typeId, String placeholder, String title, String svg) {
		this.id = id;
		this.isBase = isBase;
		this.typeId = typeId;
		this.placeholder = placeholder;
		this.svg = svg;
	}

	public int getId() {
		return id;
	}

	public int getIsBase() {
		return isBase;
	}

	/**
	 * The DetailType ID: parts of one clothing type with the same typeId replace each other.
	 */
	public int getTypeId() {
		return typeId;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public String getSvg() {
		return svg;
	}

	/**
	 * A whole SVG document showing this part alone: a fragment is put on the base canvas.
	 */
	public String getPreviewSvg() {
		if (isBase == 1)
			return svg;
		return PREVIEW_ROOT + svg + "</svg>";
	}
}
