/*
 * Opens ChooseClothingDetailActivity for the part type behind a tapped icon, first filling its
 * static fields with a ClothingCallback for that type, the clothing and detail type ids, and
 * copies of the current details and colors lists.
 */
package com.galromex.cafelebas;

import android.content.Intent;
import android.view.View;

class ClothingClickListener implements View.OnClickListener {

	final DesignClothingActivity activity;

	ClothingClickListener(DesignClothingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// iconDetails is keyed by the tapped view's id.
		int typeId = activity.iconDetails.get(v.getId()).getTypeId();
		
		ChooseClothingDetailActivity.detailSelection = new ClothingCallback(this, typeId);

		ChooseClothingDetailActivity.clothingTypeId = activity.clothingTypeId;
		ChooseClothingDetailActivity.detailTypeId = typeId;

		// Cleared before refilling so entries from an earlier tap do not remain; the new list
		// holds the same element objects as the design list.
		ChooseClothingDetailActivity.allDetails.clear();
		
		for(int i=0; i<DesignClothingActivity.details.size(); i++)
		{
			ChooseClothingDetailActivity.allDetails.add(DesignClothingActivity.details.get(i));
		}

		ChooseClothingDetailActivity.currentColors.clear();
		
		for(int i=0; i<DesignClothingActivity.colors.size(); i++)
		{
			ChooseClothingDetailActivity.currentColors.add(DesignClothingActivity.colors.get(i));
		}

		Intent clothingDetailIntent = new Intent(activity, ChooseClothingDetailActivity.class);      
		// Started only after all static fields above are set.
		activity.startActivity(clothingDetailIntent);

	}
}
