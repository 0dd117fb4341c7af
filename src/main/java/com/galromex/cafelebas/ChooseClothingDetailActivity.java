package com.galromex.cafelebas;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The part picker of the designer: every part of clothing type clothingTypeId and detail type
 * detailTypeId, each drawn on the current design (allDetails with the part of that detail type
 * swapped for the candidate, which is put last) in the current colours (currentColors). A tap hands
 * the candidate to detailSelection.
 */
public class ChooseClothingDetailActivity extends android.support.v7.app.ActionBarActivity {

	static ResultCallback detailSelection;
	static int clothingTypeId;
	static int detailTypeId;
	static List allDetails = new ArrayList();
	static List currentColors = new ArrayList();

	/** One list of parts per candidate, the candidate last. */
	List items = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_clothing_detail);
		AppSettings.initialize(this).refreshLocale();
		setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_design_clothing));

		DatabaseHolder dh = new DatabaseHolder();
		Cursor c = AssetDatabase.queryWithArgs(this, "SELECT ClothingTypeDetail.ID, ClothingTypeDetail.IsBase, ClothingTypeDetail.DetailTypeID, DetailType.Title AS DetailTypeTitle, ClothingTypeDetail.Title "
				+ "FROM ClothingTypeDetail INNER JOIN DetailType ON DetailType.ID=ClothingTypeDetail.DetailTypeID WHERE ClothingTypeDetail.ClothingTypeID=? AND ClothingTypeDetail.DetailTypeID=?",
				new String[] { clothingTypeId + "", detailTypeId + "" }, dh);
		while (c.moveToNext()) {
			List group = new ArrayList();
			for (int i = 0; i < allDetails.size(); i++)
				if (((ClothingPart) allDetails.get(i)).getTypeId() != detailTypeId)
					group.add(allDetails.get(i));
			group.add(new ClothingPart(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), FileUtils.readRawResource(
					getResources().getIdentifier("c" + c.getInt(0), "raw", getPackageName()), this)));
			items.add(group);
		}
		c.close();
		dh.database.close();

		ClothingTypeGridAdapter.currentColors = currentColors;
		GridView grid = (GridView) findViewById(R.id.ClothingTypeDetailGridView);
		grid.setAdapter(new ClothingTypeGridAdapter(this, items));
		grid.setOnItemClickListener(new ChooseClothingDetailItemClickListener(this));
	}
}
