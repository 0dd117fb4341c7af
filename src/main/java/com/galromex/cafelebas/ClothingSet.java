/*
 * Models a named set of ClothingSetDetail entries and writes it to the database through
 * AssetDatabase using the static context, which must be set before save is called. For a set with
 * no id, save inserts the set row, takes the largest ClothingSet ID as its own, then inserts each
 * detail and reads back its ID and clothing title. For a stored set, save updates the title,
 * inserts details whose id is null and rewrites the rest, refreshing each rewritten detail's title
 * from the Clothing table.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClothingSet {
	Integer id;
	String title;
	/**
	 * Shared by every instance; save passes it to each AssetDatabase call.
	 */
	static public Context context;
	boolean selected;
	public List<ClothingSetDetail> details = new ArrayList<ClothingSetDetail>();

	public ClothingSet() {
		selected = false;
	}

	public ClothingSet(String title) 
	{
		this.title=title;
		selected = false;
	}

	public void setId(Integer _id) {
		id = _id;
	}

	public void setTitle(String _title) {
		title = _title;
	}
	
	
	public void setSelected(boolean _selected)
	{
		selected = _selected;
	}
	
	
	public boolean isSelected()
	{
		return selected;
	}
	
	

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	/**Saves Changes to Database*/
	public void save()
	{
		// detailHolder is reused for each detail query and its database is closed after each one.
		DatabaseHolder setHolder = new DatabaseHolder();
		DatabaseHolder detailHolder = new DatabaseHolder();

		// A null id marks a set that was never saved; otherwise the update branch runs.
		if (id == null) 
		{
			// After this insert the set's ID is read back as the largest ID in ClothingSet, which
			// relies on IDs growing with each insert and no other insert in between.
			AssetDatabase.executeWithArgs(context,"INSERT INTO ClothingSet (Title) VALUES (?)",new Object[]{title});    	
	    	//Getting set ID
	    	Cursor cursor = AssetDatabase.query(context,"SELECT ID FROM ClothingSet ORDER BY ID DESC", setHolder);    	
	    	cursor.moveToFirst(); 
	        id = cursor.getInt(0);     	
	        
	    	for (int counter = 0; counter < details.size(); counter++) 
	    	{
	    		// The detail's ID is likewise read as the largest ClothingSetDetail ID joined to
	    		// Clothing, and its title comes from that same row.
	    		AssetDatabase.executeWithArgs(context,"INSERT INTO ClothingSetDetail (ClothingSetID, ClothingID) VALUES (?,?)",new Object[]{id,details.get(counter).getClothingId()});
	 		    //Getting clothing set detail ID	 		   
	 	    	cursor = AssetDatabase.query(context,"SELECT ClothingSetDetail.ID, Clothing.Title FROM ClothingSetDetail INNER JOIN Clothing ON Clothing.ID=ClothingSetDetail.ClothingID "
	        			+ "ORDER BY ClothingSetDetail.ID DESC", detailHolder);
	 	    	cursor.moveToFirst();   	   
	     	
	     		details.get(counter).setId(cursor.getInt(0));
	     		details.get(counter).setTitle(cursor.getString(1));
	     		// Ties the detail to the new set in memory too, matching the ClothingSetID just
	     		// written.
	     		details.get(counter).clothingSetId = id;
	     		
	     		cursor.close();
	     		detailHolder.database.close();
	     		
	    	}
		} 
		
		
		else 
		{
			AssetDatabase.executeWithArgs(context,"UPDATE ClothingSet SET Title=? WHERE ID=?",new Object[]{title,id});     	
		
		
			for (int counter = 0; counter < details.size(); counter++) 
		  	{
		  		// A null detail id means the detail was added after the last save, so it is
		  		// inserted rather than updated.
		  		if(details.get(counter).id == null) 
		  		{
		  			AssetDatabase.executeWithArgs(context,"INSERT INTO ClothingSetDetail (ClothingSetID, ClothingID) VALUES (?,?)", new Object[]{id,details.get(counter).getClothingId()});
		  		    //Getting clothing set detail ID		  		   
		  	    	Cursor cursor = AssetDatabase.query(context,"SELECT ClothingSetDetail.ID, Clothing.Title FROM ClothingSetDetail INNER JOIN Clothing ON Clothing.ID=ClothingSetDetail.ClothingID "
		  	    			+ "ORDER BY ClothingSetDetail.ID DESC",detailHolder);
		  	    	
		      		cursor.moveToFirst();
		  	     	
		      		details.get(counter).setId(cursor.getInt(0));
		      		details.get(counter).clothingSetId = id;
		      		
		      		cursor.close();
		      		detailHolder.database.close();
		  		} 
		  		else 
		  		{
		  			// Existing details are rewritten in full, then their title is reread so a
		  			// changed clothing ID shows its new title.
		  			AssetDatabase.executeWithArgs(context,"UPDATE ClothingSetDetail SET ClothingSetID=?, ClothingID=? WHERE ID=?",new Object[]{id,details.get(counter).getClothingId(),details.get(counter).getId()});
		  			//Getting clothing title
		  	    	Cursor cursor = AssetDatabase.queryWithArgs(context,"SELECT Clothing.Title FROM ClothingSetDetail INNER JOIN Clothing ON Clothing.ID=ClothingSetDetail.ClothingID "
		                    + "WHERE ClothingSetDetail.ID=?", new String[]{details.get(counter).getId() + ""}, detailHolder);    	
		  	    	
		      		cursor.moveToFirst();
		      		details.get(counter).setTitle(cursor.getString(0));   		
		      		 
		      		cursor.close();
		      		detailHolder.database.close();
		  		}
		  	 }
			
		}
		
	}
}
