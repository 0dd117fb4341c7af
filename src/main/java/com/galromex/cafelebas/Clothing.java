/*
 * Holds one clothing item's ID, title, type, state, imagedClothing and RGB color, all as nullable
 * boxed fields. A static cleanup removes rows in related tables whose clothing no longer exists.
 * The two constructors take either ID, color and title, or ID, title and state.
 */
package com.galromex.cafelebas;

import android.content.Context;

public class Clothing {
    private Integer id;
    private String title;
    private Integer typeId;
    private Integer stateId;
    private Integer imagedClothing;
    private Integer rgbColor;

    public Clothing() {
    }

    /**
     * The color form leaves type, state and imagedClothing null.
     */
    public Clothing(Integer id, Integer rgbColor, String title) {
        this.setId(id);
        this.setRgbColor(rgbColor);
        this.setTitle(title);
    }

    /**
     * The state form leaves type, color and imagedClothing null.
     */
    public Clothing(Integer id, String title, Integer stateId) {
        this.setId(id);
        this.setTitle(title);
        this.setStateId(stateId);
    }

    /**
     * Deletes the ClothingSetDetail, ClothingColor, ClothingDetail and ClothingTag rows whose
     * ClothingID matches no Clothing row. Each statement checks only Clothing, so the order of the
     * four does not matter.
     */
    public static void deleteOrphans(Context context) {
        AssetDatabase.execute(context, "DELETE FROM ClothingSetDetail WHERE ClothingID NOT IN (SELECT ID FROM Clothing)");
        AssetDatabase.execute(context, "DELETE FROM ClothingColor WHERE ClothingID NOT IN (SELECT ID FROM Clothing)");
        AssetDatabase.execute(context, "DELETE FROM ClothingDetail WHERE ClothingID NOT IN (SELECT ID FROM Clothing)");
        AssetDatabase.execute(context, "DELETE FROM ClothingTag WHERE ClothingID NOT IN (SELECT ID FROM Clothing)");

    }


	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
    public Integer getTypeId() {
        return typeId;
    }
	public void setRgbColor(Integer rgbColor) {
		this.rgbColor = rgbColor;
	}

    public Integer getStateId() {
        return stateId;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public Integer getImagedClothing() {
        return imagedClothing;
    }

    public void setImagedClothing(Integer imagedClothing) {
        this.imagedClothing = imagedClothing;
    }
}
