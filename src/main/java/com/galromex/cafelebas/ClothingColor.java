package com.galromex.cafelebas;

/**
 * One colour of a clothing: the tag written as {tag} in its SVG parts and the colour code
 * (#RRGGBB) that fills it.
 */
public class ClothingColor {
	String tag;
	String code;

	public ClothingColor(String tag, String code) {
		this.tag = tag;
		this.code = code;
	}

	public String getTag() {
		return tag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
