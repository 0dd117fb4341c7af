/*
 * Holds one clothing item's place in a set: its detail row ID, owning set ID, clothing ID, display
 * title and index; a null id marks a detail that ClothingSet.save has not yet inserted.
 */
package com.galromex.cafelebas;

public class ClothingSetDetail
{
	Integer id;
	Integer clothingSetId;
	String title;
	int clothingId;
	int index;
	
	public ClothingSetDetail(){}

	public ClothingSetDetail(Integer _id, Integer _clothingSetId, int _clothingId,  String _title, int _index)
	{
		id = _id;
		clothingSetId = _clothingSetId;
		clothingId = _clothingId;
		title = _title;
		index = _index;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void setId(Integer _id)
	{
		id = _id;
	}
	
	public void setTitle(String _title)
	{
		title = _title;
	}
	
	public Integer getId()
	{
		return id;
	}
	
	public int getClothingId()
	{
		return clothingId;
	}
	
	public String getTitle()
	{
		return title;
	}
}
