/*
 * Edits one clothing set, held in the static currentClothingSet that the calling screen fills in,
 * or leaves null to have a new set made here. onCreate loads any stored details from the database,
 * binds them to the list, and for a new set opens the clothing chooser at once. The chooser's
 * picks come back through onActivityResult, which merges them into the details without duplicates
 * and, for a new set, saves straight away. saveClothingSet writes the title and set, adds new sets
 * to AddClothingSetController's shared list, and marks that controller dirty before closing with a
 * slide animation.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The caller sets currentClothingSet before starting this screen; its value here decides isNew and
 * what the form shows.
 */
public class ManageClothingSetActivity extends android.support.v7.app.ActionBarActivity {
    public static ClothingSet currentClothingSet = null;

	AppStrings localizer;
	private boolean isNew;
	private TextView titleBarTextView;	
	private EditText titleEditText;
	private Button addClothingButton;
	private Button saveButton;
	private ListView clothingSetDetailsListView;

    /**
     * With finishOnly false, an empty set shows a toast and the screen stays open. With finishOnly
     * true, an empty set closes without saving, so a new set left with no clothing is simply
     * dropped. A set with details is always saved and the screen closed.
     */
    private void saveClothingSet(boolean finishOnly){
        if(currentClothingSet.details.size()==0){
            if(!finishOnly)
                ToastHelper.makeToast(this, localizer.getLocalizedString(R.string.YouDidNotChooseAnyClothing),Toast.LENGTH_LONG).show();
            else{
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
        else{
            currentClothingSet.setTitle(titleEditText.getText().toString());
            currentClothingSet.save();
            // Only a new set is added to the controller's list; an edited set is already in it.
            if(isNew){
                AddClothingSetController.clothingSets.add(currentClothingSet);
                // The controller saves itself only when this set is the first in its list and an
                // event is present.
                if(AddClothingSetController.clothingSets.size()==1 && AddClothingSetController.event!=null){
                    AddClothingSetController.save();
                }
            }
            // The controller's list is rebound and flagged dirty for both new and edited sets.
            AddClothingSetController.bindClothingSets();
            AddClothingSetController.dirty = true;
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    final void save() { saveClothingSet(false); }

    final void openChooseClothing(){
        startActivityForResult(new Intent(this, ChooseClothingActivity.class),0);
    }

    /**
     * A new set has no id yet, so nothing is loaded for it. Otherwise details are cleared first,
     * so reloading never doubles the list.
     */
    private void loadClothingSetDetails() {
        if(currentClothingSet!=null && currentClothingSet.getId()!=null) {
            DatabaseHolder db = new DatabaseHolder();
            currentClothingSet.details.clear();
            // The join gives each detail the clothing's title and type id. Columns 0 to 3 map in
            // order onto the ClothingSetDetail constructor below.
            Cursor c = AssetDatabase.queryWithArgs(this, "SELECT ClothingSetDetail.ID, ClothingSetDetail.ClothingID, Clothing.Title, Clothing.ClothingTypeID FROM ClothingSetDetail INNER JOIN Clothing ON Clothing.ID=ClothingSetDetail.ClothingID WHERE ClothingSetDetail.ClothingSetID=?", new String[]{""+currentClothingSet.getId()}, db);
            while (c.moveToNext()) {
                currentClothingSet.details.add(new ClothingSetDetail(c.getInt(0), currentClothingSet.getId(), c.getInt(1), c.getString(2), c.getInt(3)));
            }
            c.close();
            db.database.close();
        }
    }

    /**
     * A fresh adapter is built over the live details list each time, so it is called again after
     * every change to the list.
     */
    final void updateListAdapter(){
        if(currentClothingSet!=null){
            ClothingSetDetailAdapter clothingSetDetailAdapter = new ClothingSetDetailAdapter(this, currentClothingSet.details);
            clothingSetDetailsListView.setAdapter(clothingSetDetailAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, whatever the request code; the picks are read from
        // ChooseClothingActivity's static selectedClothing list.
        switch (resultCode){
            case 1:
                for(int i=0;i<ChooseClothingActivity.selectedClothing.size();i++){
                    Clothing selectedClothing = ChooseClothingActivity.selectedClothing.get(i);
                    boolean clothingExists = false;
                    int index;
                    // Linear search by clothing id. If the set holds clothing 4 and 7 and the
                    // picks are 7 and 9, only 9 is added.
                    for(index=0;index<currentClothingSet.details.size();index++){
                        if(currentClothingSet.details.get(index).getClothingId()==selectedClothing.getId()){
                            clothingExists = true;
                            break;
                        }
                    }
                    if(clothingExists == false)
                        currentClothingSet.details.add(new ClothingSetDetail(null, currentClothingSet.getId(), selectedClothing.getId(), selectedClothing.getTitle(), selectedClothing.getTypeId()));
                }
                updateListAdapter();
                // A new set is saved or dropped right after the first selection, which also closes
                // this screen.
                if(isNew)
                    saveClothingSet(true);
                break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_clothing_set);

        AppSettings.initialize(this).refreshLocale();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_title, null);
        // The overridden setTitle writes into titleBarTextView, so the view must be found before
        // setTitle is called below.
        titleBarTextView = (TextView)v.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleBarTextView);

        getSupportActionBar().setCustomView(v);
        setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_clothing_set));

		localizer = AppStrings.initialize(this);
		titleEditText = (EditText)findViewById(R.id.TitleEditText);
		addClothingButton = (Button)findViewById(R.id.AddClothingButton);
		saveButton = (Button)findViewById(R.id.SaveClothingSetButton);
		clothingSetDetailsListView = (ListView)findViewById(R.id.ClothingSetDetailsListView);

		titleEditText.setHint(localizer.getLocalizedString(R.string.EnterTitleOptional));
		addClothingButton.setText(localizer.getLocalizedString(R.string.AddClothing));
		saveButton.setText(localizer.getLocalizedString(R.string.Done));

		AppSettings.getInstance().applyTypefaceAndSize(titleEditText);
		AppSettings.getInstance().applyTypeface(addClothingButton);
		AppSettings.getInstance().applyTypeface(saveButton);

		// A null currentClothingSet starts a new set, and this instance is kept in the static
		// field so later steps see it.
		if(currentClothingSet==null){
			currentClothingSet = new ClothingSet();
			isNew = true;
		}
		else{
			isNew = false;
			titleEditText.setText(currentClothingSet.getTitle());
		}

		// Each listener is given this activity, and the button and list actions are handled
		// through it.
		ManageClothingSetAddClothingClick addClothingListener = new ManageClothingSetAddClothingClick(this);
		addClothingButton.setOnClickListener(addClothingListener);
		ManageClothingSetSaveClick saveSetListener = new ManageClothingSetSaveClick(this);
		saveButton.setOnClickListener(saveSetListener);
		ManageClothingSetItemClickListener itemClickListener = new ManageClothingSetItemClickListener(this);
		clothingSetDetailsListView.setOnItemClickListener(itemClickListener);

		// Details must be loaded before the adapter is built, or an existing set would show an
		// empty list.
		loadClothingSetDetails();
		updateListAdapter();

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // A new set starts by choosing its clothing
        if(isNew)
            openChooseClothing();
	}

    @Override
    @SuppressLint("InlinedApi")
    public boolean onCreateOptionsMenu (Menu menu){
        MenuItem item = menu.add(Menu.NONE, R.id.ClothingSetHelpItem, Menu.NONE, localizer.getLocalizedString(R.string.Help));
        item.setIcon(R.drawable.ic_menu_help);
        android.support.v4.view.MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the set when it has details; an empty set just closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveClothingSet(true);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.ClothingSetHelpItem:
                HelpDialogs.showHelp(this, R.string.ClothingSetHelp);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
        titleBarTextView.setText(title);
    }
}
