package com.galromex.cafelebas;

import android.content.Context;

/**
 * One clothing row. Every id field is an Integer that stays null until set.
 */
public class Clothing {
    private Integer id;
    private String title;
    private Integer colorId;
    private Integer detailId;
    private Integer tagId;
    private Integer typeId;

    public Clothing() {
    }

    public Clothing(Integer id, Integer typeId, String title) {
        this.setId(id);
        this.setTypeId(typeId);
        this.setTitle(title);
    }

    public Clothing(Integer id, String title, Integer stateId) {
        this.setId(id);
        this.setTitle(title);
        this.setDetailId(stateId);
    }

    public Integer getImage() {
        return id;
    }

    /**
     * Deletes rows in the linked tables whose ClothingID no longer exists in Clothing. Run this
     * after deleting clothing.
     */
    public static void deleteOrphans(Context context) {
        // Each statement refers only to Clothing, so the four deletes can run in any order.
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
	public void setColorId(Integer colorId) {
		this.colorId = colorId;
	}
    public Integer getColorId() {
        return colorId;
    }
	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

    public Integer getDetailId() {
        return detailId;
    }

    public void setDetailId(Integer detailId) {
        this.detailId = detailId;
    }

    public Integer getTagId() {
        return tagId;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }
}
