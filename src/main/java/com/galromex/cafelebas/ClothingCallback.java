package com.galromex.cafelebas;

class ClothingCallback implements ResultCallback {

	final ClothingClickListener parent;
	/**
	 * Holds a part type id, not a list index.
	 */
	private final int position;
	
	ClothingCallback(ClothingClickListener parent, int position){
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onResult(Object result) {
		
			//replace the part that has this type id
			
			for(int i=0; i<DesignClothingActivity.details.size(); i++){
				// Every part with a matching type id is replaced, and the parts are refreshed
				// after each match.
				if(DesignClothingActivity.details.get(i).getTypeId()==position){
					DesignClothingActivity.details.set(i, (ClothingPart) result);
					parent.activity.refreshParts();
				}
			}
		
	}

}
