/*
 * Handles a chosen clothing part: each entry in DesignClothingActivity.details whose type id
 * matches typeId is replaced by the result, which must be a ClothingPart, and the parts view is
 * refreshed after each replacement.
 */
package com.galromex.cafelebas;

class ClothingCallback implements ResultCallback {

	final ClothingClickListener parent;
	private final int typeId;
	
	ClothingCallback(ClothingClickListener parent, int typeId){
		this.parent = parent;
		this.typeId = typeId;
	}
	
	@Override
	public void onResult(Object result) {
		
			//replace the part that has this type id
			
			for(int i=0; i<DesignClothingActivity.details.size(); i++){
				if(DesignClothingActivity.details.get(i).getTypeId()==typeId){
					DesignClothingActivity.details.set(i, (ClothingPart) result);
					parent.activity.refreshParts();
				}
			}
		
	}

}
