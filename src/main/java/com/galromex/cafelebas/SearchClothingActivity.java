/*
 * Lets the user narrow a clothing search by title text and five checkable groups read from the
 * asset database, then turns those choices into an SQL condition string passed to resultListener
 * before the activity finishes. The item lists and the checked positions are static, so they
 * outlive any one activity instance. The lists are loaded from the database only while empty, and
 * onCreate re-checks the saved positions each time the screen opens. setSelectedPositions lets
 * other code overwrite that saved state, and applySearch writes it back from the boxes.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.parang.checkedlistbox.CheckedListBox;
import com.parang.checkedlistbox.CheckedListItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchClothingActivity extends android.support.v7.app.ActionBarActivity {

	/**
	 * Read from fontHelper in onCreate and given to every checked list box.
	 */
	static Typeface appTypeface;
	
	static Button searchButton;
	
	/**
	 * Receives the condition built by applySearch; when null, the search still saves its
	 * selections and finishes without reporting anything.
	 */
	public static ResultCallback resultListener;
	
	static CheckedListBox bodyPartsBox;
	static CheckedListBox seasonsBox;
	static CheckedListBox otherTagsBox;
	static CheckedListBox statesBox;
	static CheckedListBox typesBox;
	
	/**
	 * Filled only while empty, so each list keeps one order for the whole process and saved
	 * positions keep pointing at the same items.
	 */
	static List bodyPartItems = new ArrayList();
	static List seasonItems = new ArrayList();
	static List otherTagItems = new ArrayList();
	static List stateItems = new ArrayList();
	public static List typeItems = new ArrayList();
	
	/**
	 * Recomputed on every onCreate, unlike the item lists.
	 */
	static String bodyPartsTitle = "";
	static String seasonsTitle = "";
	static String otherTagsTitle = "";
	static String statesTitle = "";
	static String typesTitle = "";
	
	private TextView titleView;
	private EditText titleEditText;
	
	/**
	 * Positions of the checked items in each list; null means "All" was checked for
	 * that group.
	 */
	private static Integer[] selectedBodyPartPositions;
	private static Integer[] selectedSeasonPositions;
	private static Integer[] selectedOtherTagPositions;
	private static Integer[] selectedStatePositions;
	private static Integer[] selectedTypePositions;
	/**
	 * Untrimmed title text from the last search, or null when that text was blank; onCreate puts
	 * it back into titleEditText.
	 */
	private static String savedTitleQuery;
	AppStrings stringHelper;
	AppSettings fontHelper;
	
	/**
	 * Reads the tag row whose ID is groupId and returns its Title localized by name, or an empty
	 * string if no row matches. Child tags, rows whose ParentTagID equals groupId, are appended
	 * only when that row exists and listItems is still empty, so later calls just recompute the
	 * title.
	 */
	private String loadTagGroup(int groupId, List listItems) {
		
		DatabaseHolder dh = new DatabaseHolder();
		
		Cursor query = AssetDatabase.queryWithArgs(this, "SELECT ID, Title FROM Tag WHERE ID=?", new String[]{groupId + ""}, dh);

		String result = "";
		
		if(query.moveToFirst()) {
			
			result = stringHelper.getLocalizedStringByName(query.getString(1));
			
			// The group cursor and its database are closed before the child query, which is handed
			// the same holder.
			query.close();
			dh.database.close();
			
			if (listItems.size() <= 0) {				
				Cursor tagItems = AssetDatabase.queryWithArgs(this, "SELECT ID, Title FROM Tag WHERE ParentTagID=?", new String[]{groupId + ""}, dh);
				
				while(tagItems.moveToNext()) {

					// The item value is the tag ID; applySearch later puts these values into a
					// TagID IN list.
					listItems.add(new CheckedListItem(stringHelper.getLocalizedStringByName(tagItems.getString(1)), tagItems.getInt(0)));
				}
				
				tagItems.close();
				dh.database.close();
			}
		} else {
			
			query.close();
			dh.database.close();
		}
		
		return result;
	}
	
	/**
	 * Bubble sort in place by a Persian collator: size minus one passes, each swapping neighbours
	 * whose titles compare above zero, so equal titles keep their order. Titles C, A, B become A,
	 * C, B and then A, B, C in the first pass. Lists with zero or one item skip both loops.
	 */
	private void sortItemsByTitle(List items) {
		
		Collator persianSort = Collator.getInstance(new Locale("fa"));
		
		for (int i=0; i<items.size()-1; i++) {
			
			for (int j=0; j<items.size()-1; j++) {
				
				int comp = persianSort.compare(((CheckedListItem)items.get(j)).getTitle(), ((CheckedListItem)items.get(j+1)).getTitle());
				
				if (comp > 0) {
					
					CheckedListItem temp = (CheckedListItem)items.get(j);
					items.set(j, (CheckedListItem)items.get(j+1));
					items.set(j+1, temp);
				}
			}
		}
	}
	
	/**
	 * Replaces the state the next onCreate restores: null for a group opens it with All checked,
	 * and titleQuery fills the title field.
	 */
	public static void setSelectedPositions(Integer[] bodyPartPositions, Integer[] seasonPositions, Integer[] otherTagPositions, Integer[] statePositions, Integer[] typePositions, String titleQuery) { 
		
		selectedBodyPartPositions = bodyPartPositions;
		selectedSeasonPositions = seasonPositions;
		selectedOtherTagPositions = otherTagPositions;
		selectedStatePositions = statePositions;
		selectedTypePositions = typePositions;
		savedTitleQuery = titleQuery;
	}
	
	/**
	 * Builds the condition one filter at a time, joining them with AND, and stores the current
	 * selections in the static fields. For example, title x plus body-part values 3 and 5, with
	 * every other group on All, gives "Title LIKE '%x%' AND  EXISTS (SELECT ID FROM
	 * ClothingTypeTag WHERE ClothingTypeID=Clothing.ClothingTypeID AND TagID IN (3,5))". If
	 * nothing is narrowed, the string is empty.
	 */
	final void applySearch() {

		String result = "";
		
		if (!titleEditText.getText().toString().trim().equals("")) {
			
			savedTitleQuery = titleEditText.getText().toString();
			
			// result is still empty at this point, so the title clause never gets a leading AND.
			if (!result.equals(""))
				result += " AND ";

			// Single quotes are doubled so the text stays inside the SQL literal
			result += "Title LIKE '%"+savedTitleQuery.replace("'", "''")+"%'";
			
		} else savedTitleQuery = null;
		
		String clothingBodyPartIds = "";
		boolean firstBodyPartItem = true;
		boolean bodyPartSelected = false;

		// If All is unchecked but no item is checked, the saved positions become an empty array
		// rather than null and no clause is added. The next opening then shows nothing checked.
		if (!bodyPartsBox.isAllChecked()) {
			
			Object[] checkedBodyPart = bodyPartsBox.getCheckedValues();
			
			selectedBodyPartPositions = bodyPartsBox.getCheckedPositions();
			
			// Checked values, not positions, go into the SQL, joined by commas with none before
			// the first.
			for (int i=0; i<checkedBodyPart.length; i++) {
				bodyPartSelected = true;

				if (!firstBodyPartItem)
				{
					clothingBodyPartIds += "," + checkedBodyPart[i];
				}
				else
				{
					clothingBodyPartIds += "" + checkedBodyPart[i];
					firstBodyPartItem = false;
				}
			}
		}
		else selectedBodyPartPositions = null;
		
		if (bodyPartSelected) {
			
			if (!result.equals(""))
				result += " AND ";
			
			// Body parts are matched through the clothing's type, so a row passes when its
			// ClothingTypeID carries any chosen tag.
			result += " EXISTS " +
					"(SELECT ID FROM ClothingTypeTag " +
					"WHERE ClothingTypeID=Clothing.ClothingTypeID AND " +
					"TagID IN (" + clothingBodyPartIds + "))";
		}
		
		String clothingSeasonIds = "";
		boolean firstSeasonItem = true;
		boolean seasonSelected = false;
		
		if (!seasonsBox.isAllChecked()) {
			
			Object[] checkedSeason = seasonsBox.getCheckedValues();
			
			selectedSeasonPositions = seasonsBox.getCheckedPositions();
			
			for (int i=0; i<checkedSeason.length; i++) {
				seasonSelected = true;

				if (!firstSeasonItem)
				{
					clothingSeasonIds += "," + checkedSeason[i];
				}
				else
				{
					clothingSeasonIds += "" + checkedSeason[i];
					firstSeasonItem = false;
				}
			}
		}
		else selectedSeasonPositions = null;
	
		if (seasonSelected) {
			
			if (!result.equals(""))
				result += " AND ";
			
			// Seasons are matched against tags attached to the clothing row itself through
			// ClothingTag.
			result += " EXISTS " +
					"(SELECT ID FROM ClothingTag " +
					"WHERE ClothingID=Clothing.ID AND " +
					"TagID IN (" + clothingSeasonIds + "))";
		}
		
		String clothingOtherTagIds = "";
		boolean firstOtherTagItem = true;
		boolean otherTagSelected = false;
		
		if (!otherTagsBox.isAllChecked()) {
			
			Object[] checkedOtherTag = otherTagsBox.getCheckedValues();
			
			selectedOtherTagPositions = otherTagsBox.getCheckedPositions();
			
			for (int i=0; i<checkedOtherTag.length; i++) {
				otherTagSelected = true;

				if (!firstOtherTagItem)
				{
					clothingOtherTagIds += "," + checkedOtherTag[i];
				}
				else
				{
					clothingOtherTagIds += "" + checkedOtherTag[i];
					firstOtherTagItem = false;
				}
			}
		}
		else selectedOtherTagPositions = null;
		
		
		if (otherTagSelected) {
			
			if (!result.equals(""))
				result += " AND ";
			
			// Same ClothingTag test as seasons, but as a separate EXISTS, so narrowing both groups
			// needs a match in each.
			result += " EXISTS " +
					"(SELECT ID FROM ClothingTag " +
					"WHERE ClothingID=Clothing.ID AND " +
					"TagID IN (" + clothingOtherTagIds + "))";
		}

		String statePositions = "";
		boolean firstStateItem = true;
		boolean stateSelected = false;
		
		if (!statesBox.isAllChecked()) {
			
			Object[] checkedState = statesBox.getCheckedValues();
			selectedStatePositions = statesBox.getCheckedPositions();

			for (int i=0; i<checkedState.length; i++) {
				stateSelected = true;

				if (!firstStateItem)
				{
					statePositions += "," + checkedState[i];
				}
				else
				{
					statePositions += "" + checkedState[i];
					firstStateItem = false;
				}
			}
		}
		else selectedStatePositions = null;
		
		if (stateSelected) {
			
			if (!result.equals(""))
				result += " AND ";
			
			// States and types filter Clothing columns directly by the checked IDs.
			result += " Clothing.ClothingStateID IN (" + statePositions + ")";
		}
		
		String typePositions = "";
		boolean firstTypeItem = true;
		boolean typeSelected = false;
		
		if (!typesBox.isAllChecked()) {
			
			Object[] checkedType = typesBox.getCheckedValues();
			selectedTypePositions = typesBox.getCheckedPositions();

			for (int i=0; i<checkedType.length; i++) {
				typeSelected = true;

				if (!firstTypeItem)
				{
					typePositions += "," + checkedType[i];
				}
				else
				{
					typePositions += "" + checkedType[i];
					firstTypeItem = false;
				}
			}
		}
		else selectedTypePositions = null;
		
		if (typeSelected) {
			
			if (!result.equals(""))
				result += " AND ";
			
			result += " Clothing.ClothingTypeID IN (" + typePositions + ")";
		}
		
		// The condition is delivered before finish(); an empty string means no filter was chosen.
		if (resultListener != null) {
			resultListener.onResult(result);
		}

		finish();
	}
	
	private void loadClothingStates() {
		
		// Loads every ClothingState row with its ID as the item value, once per process and in
		// database order, unlike types.
		if (stateItems.size() <= 0) {
			
			DatabaseHolder dh = new DatabaseHolder();
			
			Cursor clothingStateItems = AssetDatabase.query(this, "SELECT ID, Title FROM ClothingState", dh);
			
			if (clothingStateItems != null) { 
				
				while(clothingStateItems.moveToNext()) {
					
					stateItems.add(new CheckedListItem(stringHelper.getLocalizedStringByName(clothingStateItems.getString(1)), clothingStateItems.getInt(0)));
				}
			}
			
			clothingStateItems.close();
			dh.database.close();
		}
	}
	
	/**
	 * Types are sorted once at load, so the positions saved later still index the same entries.
	 */
	private void loadClothingTypes() {
		
		if (typeItems.size() <= 0) {
			
			// Mode 0 picks the user's gender, otherwise the child's; the types list is read once with
			// whichever applies at that time.
			int gender = UserSession.mode == 0 ? UserSession.userGenderId : UserSession.genderId;
			
			DatabaseHolder dh = new DatabaseHolder();
			
			Cursor clothingTypeItems = AssetDatabase.queryWithArgs(this, "SELECT ID, Title FROM ClothingType WHERE GenederID=?", new String[]{gender+""}, dh);
			
			if (clothingTypeItems != null) { 
				
				while(clothingTypeItems.moveToNext()) {
					
					typeItems.add(new CheckedListItem(stringHelper.getLocalizedStringByName(clothingTypeItems.getString(1)), clothingTypeItems.getInt(0)));
				}
			}
			
			clothingTypeItems.close();
			dh.database.close();
			
			sortItemsByTitle(typeItems);
		}
	}
	
	/**
	 * Builds the form in a fixed order: custom title view, then string and font helpers, then the
	 * title field, then five boxes. Each box is loaded, styled alike, given its items and title,
	 * and re-checked from the saved positions; the search button comes last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_clothing);
		
		AppSettings.initialize(this).refreshLocale();
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title,null);
		// Must be assigned before the setTitle call below, because the override writes to it.
		titleView = (TextView)view.findViewById(R.id.TitleBarTextView);
		AppSettings.initialize(this).applyTypefaceAndSize(titleView);
		getSupportActionBar().setCustomView(view);
		setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_search_clothing));
		
		// The loaders below call stringHelper, so it has to be set before the first box is filled.
		stringHelper = AppStrings.initialize(this);
		fontHelper = AppSettings.initialize(this);
		
		appTypeface = fontHelper.getTypeface();
		
		titleEditText = (EditText)findViewById(R.id.ClothingTitleEditText);
		AppSettings.initialize(this).applyTypefaceAndSize(titleEditText);
		
		titleEditText.setHint(stringHelper.getLocalizedString(R.string.ClothingTitle));
		titleEditText.setText(savedTitleQuery);
		
		// The number is the ID of the group's tag row; that row's children become the box items.
		bodyPartsTitle = loadTagGroup(1, bodyPartItems);
		bodyPartsBox = (CheckedListBox)findViewById(R.id.BodyPartsCheckedListBox);
	    
		bodyPartsBox.setCompactMode(true);
		bodyPartsBox.setShowSelectAll(true);
		
        bodyPartsBox.setTypeFace(appTypeface);
        
        bodyPartsBox.setDividerBackground(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        bodyPartsBox.setDividerSize(-1,1);
        bodyPartsBox.setCheckBoxBackground(new ColorDrawable(0xFFFFFFFF));
        bodyPartsBox.setTitleBackground(new ColorDrawable(0xFFFFFFFF));
        bodyPartsBox.setTitleTextColor(getResources().getColor(R.color.OrangeDark));
        bodyPartsBox.setTitleDividerBackground(new ColorDrawable(getResources().getColor(R.color.OrangeDark)));
        
        bodyPartsBox.setTitleDividerSize(-1, 2);
        bodyPartsBox.setTitlePadding(10, 10, 5, 2);
        bodyPartsBox.setItemPadding(15, 15, 0, 0);
        bodyPartsBox.setExpandDrawable(getResources().getDrawable(R.drawable.ic_menu_more));
        bodyPartsBox.setCollapseDrawable(getResources().getDrawable(R.drawable.ic_menu_less));
        
        bodyPartsBox.setIconDrawable(getResources().getDrawable(R.drawable.ic_menu_body));
        bodyPartsBox.setAllText(stringHelper.getLocalizedString(R.string.All));
        bodyPartsBox.setTextViewTextColor(Color.parseColor("#222222"));
	    
		// Items must be set before restoring checks, because setItemChecked takes indexes into
		// this array.
		bodyPartsBox.setListItems((CheckedListItem[])bodyPartItems.toArray(new CheckedListItem[bodyPartItems.size()]));
        
        bodyPartsBox.setTitle(bodyPartsTitle);
        
        // Null means All, so the box is fully checked. Otherwise All is cleared and each saved
        // index is re-checked. The same pattern repeats for every group below.
        if (selectedBodyPartPositions != null) {
        	bodyPartsBox.setSelectAllChecked(false);
	        for (int i=0; i<selectedBodyPartPositions.length; i++) {
	        	bodyPartsBox.setItemChecked(selectedBodyPartPositions[i], true);
	        }
        }
        else
	        bodyPartsBox.setSelectAllChecked(true);
		
		seasonsTitle = loadTagGroup(8, seasonItems);
		seasonsBox = (CheckedListBox)findViewById(R.id.SeasonsCheckedListBox);
	    
		seasonsBox.setCompactMode(true);
		seasonsBox.setShowSelectAll(true);
		
        seasonsBox.setTypeFace(appTypeface);
        
        seasonsBox.setDividerBackground(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        seasonsBox.setDividerSize(-1,1);
        seasonsBox.setCheckBoxBackground(new ColorDrawable(0xFFFFFFFF));
        seasonsBox.setTitleBackground(new ColorDrawable(0xFFFFFFFF));
        seasonsBox.setTitleTextColor(getResources().getColor(R.color.Blue));
        seasonsBox.setTitleDividerBackground(new ColorDrawable(getResources().getColor(R.color.Blue)));
        
        seasonsBox.setTitleDividerSize(-1, 2);
        seasonsBox.setTitlePadding(10, 10, 5, 2);
        seasonsBox.setItemPadding(15, 15, 0, 0);
        
        seasonsBox.setExpandDrawable(getResources().getDrawable(R.drawable.ic_menu_more));
        seasonsBox.setCollapseDrawable(getResources().getDrawable(R.drawable.ic_menu_less));
        
        seasonsBox.setIconDrawable(getResources().getDrawable(R.drawable.ic_menu_season));
        seasonsBox.setAllText(stringHelper.getLocalizedString(R.string.All));
        seasonsBox.setTextViewTextColor(Color.parseColor("#222222"));
	    
		seasonsBox.setListItems((CheckedListItem[])seasonItems.toArray(new CheckedListItem[seasonItems.size()]));
	    
	    seasonsBox.setTitle(seasonsTitle);
	    
	    if (selectedSeasonPositions != null) {
        	seasonsBox.setSelectAllChecked(false);
	        for (int i=0; i<selectedSeasonPositions.length; i++) {
	        	seasonsBox.setItemChecked(selectedSeasonPositions[i], true);
	        }
	    }
        else
        	seasonsBox.setSelectAllChecked(true);
	    
		otherTagsTitle = loadTagGroup(13, otherTagItems);
		otherTagsBox = (CheckedListBox)findViewById(R.id.OtherTagsCheckedListBox);
	    
		otherTagsBox.setCompactMode(true);
		otherTagsBox.setShowSelectAll(true);
		
        otherTagsBox.setTypeFace(appTypeface);
        
        otherTagsBox.setDividerBackground(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        otherTagsBox.setDividerSize(-1,1);
        otherTagsBox.setCheckBoxBackground(new ColorDrawable(0xFFFFFFFF));
        otherTagsBox.setTitleBackground(new ColorDrawable(0xFFFFFFFF));
        otherTagsBox.setTitleTextColor(getResources().getColor(R.color.OrangeDark));
        otherTagsBox.setTitleDividerBackground(new ColorDrawable(getResources().getColor(R.color.OrangeDark)));
        
        otherTagsBox.setTitleDividerSize(-1, 2);
        otherTagsBox.setTitlePadding(10, 10, 5, 2);
        otherTagsBox.setItemPadding(15, 15, 0, 0);
        
        otherTagsBox.setExpandDrawable(getResources().getDrawable(R.drawable.ic_menu_more));
        otherTagsBox.setCollapseDrawable(getResources().getDrawable(R.drawable.ic_menu_less));
        
        otherTagsBox.setIconDrawable(getResources().getDrawable(R.drawable.ic_menu_other));
        otherTagsBox.setAllText(stringHelper.getLocalizedString(R.string.All));
        otherTagsBox.setTextViewTextColor(Color.parseColor("#222222"));
	    
		otherTagsBox.setListItems((CheckedListItem[])otherTagItems.toArray(new CheckedListItem[otherTagItems.size()]));
        
		otherTagsBox.setTitle(otherTagsTitle);
	    
		if (selectedOtherTagPositions != null) {
        	otherTagsBox.setSelectAllChecked(false);
	        for (int i=0; i<selectedOtherTagPositions.length; i++) {
	        	otherTagsBox.setItemChecked(selectedOtherTagPositions[i], true);
	        }
		}
        else
	        otherTagsBox.setSelectAllChecked(true);
		
		// States and types take their titles from string resources rather than from a tag row.
		statesTitle = stringHelper.getLocalizedString(R.string.ClothingState);
		loadClothingStates();
		statesBox = (CheckedListBox)findViewById(R.id.ClothingStatesCheckedListBox);
	    
		statesBox.setCompactMode(true);
		statesBox.setShowSelectAll(true);
		
        statesBox.setTypeFace(appTypeface);
        
        statesBox.setDividerBackground(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        statesBox.setDividerSize(-1,1);
        statesBox.setCheckBoxBackground(new ColorDrawable(0xFFFFFFFF));
        statesBox.setTitleBackground(new ColorDrawable(0xFFFFFFFF));
        statesBox.setTitleTextColor(getResources().getColor(R.color.Blue));
        statesBox.setTitleDividerBackground(new ColorDrawable(getResources().getColor(R.color.Blue)));
        
        statesBox.setTitleDividerSize(-1, 2);
        statesBox.setTitlePadding(10, 10, 5, 2);
        statesBox.setItemPadding(15, 15, 0, 0);
        
        statesBox.setExpandDrawable(getResources().getDrawable(R.drawable.ic_menu_more));
        statesBox.setCollapseDrawable(getResources().getDrawable(R.drawable.ic_menu_less));
        
        statesBox.setIconDrawable(getResources().getDrawable(R.drawable.ic_menu_cloth_state));
        statesBox.setAllText(stringHelper.getLocalizedString(R.string.All));
        statesBox.setTextViewTextColor(Color.parseColor("#222222"));
	    
		statesBox.setListItems((CheckedListItem[])stateItems.toArray(new CheckedListItem[stateItems.size()]));
      
		statesBox.setTitle(statesTitle);
	    
		if (selectedStatePositions != null) {
        	statesBox.setSelectAllChecked(false);
	        for (int i=0; i<selectedStatePositions.length; i++) {
	        	statesBox.setItemChecked(selectedStatePositions[i], true);
	        }
		}
        else
        	statesBox.setSelectAllChecked(true);
		
		typesTitle = stringHelper.getLocalizedString(R.string.ClothingType);
		loadClothingTypes();
		typesBox = (CheckedListBox)findViewById(R.id.ClothingTypesCheckedListBox);
	    
		typesBox.setCompactMode(true);
		typesBox.setShowSelectAll(true);
		
        typesBox.setTypeFace(appTypeface);
        
        typesBox.setDividerBackground(new ColorDrawable(getResources().getColor(android.R.color.darker_gray)));
        typesBox.setDividerSize(-1,1);
        typesBox.setCheckBoxBackground(new ColorDrawable(0xFFFFFFFF));
        typesBox.setTitleBackground(new ColorDrawable(0xFFFFFFFF));
        typesBox.setTitleTextColor(getResources().getColor(R.color.OrangeDark));
        typesBox.setTitleDividerBackground(new ColorDrawable(getResources().getColor(R.color.OrangeDark)));
        
        typesBox.setTitleDividerSize(-1, 2);
        typesBox.setTitlePadding(10, 10, 5, 2);
        typesBox.setItemPadding(15, 15, 0, 0);
        
        typesBox.setExpandDrawable(getResources().getDrawable(R.drawable.ic_menu_more));
        typesBox.setCollapseDrawable(getResources().getDrawable(R.drawable.ic_menu_less));
        
        // Unlike the other four boxes, no icon drawable is set here.
        typesBox.setAllText(stringHelper.getLocalizedString(R.string.All));
        typesBox.setTextViewTextColor(Color.parseColor("#222222"));
	    
		typesBox.setListItems((CheckedListItem[])typeItems.toArray(new CheckedListItem[typeItems.size()]));
		
		typesBox.setTitle(typesTitle);
	    
		if (selectedTypePositions != null) {
        	typesBox.setSelectAllChecked(false);
	        for (int i=0; i<selectedTypePositions.length; i++) {
	        	typesBox.setItemChecked(selectedTypePositions[i], true);
	        }
		}
        else
        	typesBox.setSelectAllChecked(true);
		
		searchButton = (Button)findViewById(R.id.SearchButton);
		
		searchButton.setText(stringHelper.getLocalizedString(R.string.Search));
		fontHelper.applyTypeface(searchButton);
		
		// The listener is built with this activity.
		searchButton.setOnClickListener(new SearchClothingButtonListener(this));
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Help entry with a fixed ID, always shown as an action-bar icon.
		MenuItem menuItem = menu.add(0, R.id.SearchClothingHelpItem, 0, stringHelper.getLocalizedString(R.string.Help));
	    menuItem.setIcon(R.drawable.ic_menu_help);
	    android.support.v4.view.MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
	    
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		
        // Only the help item is handled here; every item, including it, still goes to the
        // superclass, whose result is returned.
        switch (item.getItemId()) { 
        	case R.id.SearchClothingHelpItem:
        		
        		HelpDialogs.showHelp(this, R.string.SearchClothingHelp);
        		
        		break;
        }        
        
        return super.onOptionsItemSelected(item); 
    } 
	
	@Override
	public void setTitle(CharSequence title) {
		
		// Title display is turned off in onCreate, so the custom title view is what actually shows
		// this text.
		getSupportActionBar().setTitle(title);
		titleView.setText(title);
	}

}
