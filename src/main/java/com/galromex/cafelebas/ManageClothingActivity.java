/*
 * Clothing editor. onCreate loads the type list for the active profile's gender, fills both tag
 * boxes and, for an edit, reads the stored row; it then records currentState as savedState. The
 * designer (request 1) and the photo screen (request 2) report back through onActivityResult. That
 * method redraws from clothingData or takes ClothingImageActivity.imagePath. save writes the
 * Clothing row first, because the design parts, the tags and the photo file are all keyed by that
 * row's ID. Back compares currentState with savedState and asks about saving only when they
 * differ.
 */
package com.galromex.cafelebas;

import android.app.AlertDialog;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.parang.checkedlistbox.CheckedListBox;
import com.parang.checkedlistbox.CheckedListItem;

import org.joda.time.LocalDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * New clothing (no extras) or edit of one (extra ClothingID): its type, body colour, design, photo,
 * title and its season and other tags. clothingData holds the design: the type's default parts for
 * a new clothing, the stored ones for an edit; the designer works on its lists.
 */
public class ManageClothingActivity extends android.support.v7.app.ActionBarActivity {

	/**
	 * Holds LabeledKey items in query order; spinner positions index this list, and both save and
	 * loadClothing rely on that.
	 */
	List clothingTypes = new ArrayList();
	Spinner typeSpinner;
	int spinnerPosition;
	/**
	 * Holds the design that is drawn, edited and written back. It is filled by loadDefaultClothing
	 * for a new clothing or by loadClothing for an edit, and saveClothing stores it under
	 * clothingId.
	 */
	ClothingRenderer clothingData = new ClothingRenderer();
	ColorSelector colorSelector = new ColorSelector();
	/** The body-colour swatch; a tap opens the colour picker. */
	ImageView previewView;
	/** Redraws the design after a colour is picked. */
	ResultCallback colorCallback;
	/** The design drawn from its SVG parts. */
	ImageView designView;
	/** The photo file, or null when the clothing has none. */
	String imageUri;
	// No Clothing column holds a date: nothing opens the date dialog or shows a date.
	com.parang.datepicker.DatePickerView datePicker;
	LocalDate selectedDate;
	Button showEditorButton;
	LinearLayout editorLayout;
	Button saveButton;
	Button cancelButton;
	EditText nameField;
	TextView titleLabel;

	/**
	 * Stays 0 for a new clothing until the first save assigns the inserted row's ID; later saves
	 * then update that row instead of inserting another.
	 */
	private int clothingId;
	private ImageView photoView;
	private CheckedListBox seasonsBox;
	private CheckedListBox otherTagsBox;
	private TextView titleView;
	private AppStrings strings;
	/** What the screen held when it opened or was last saved; Back asks to save when it differs. */
	private String savedState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_clothing);
		// The singletons are initialised before anything below reads them through getInstance or
		// through these locals.
		AppSettings settings = AppSettings.initialize(this);
		strings = AppStrings.initialize(this);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
		titleView = (TextView) v.findViewById(R.id.TitleBarTextView);
		settings.applyTypefaceAndSize(titleView);
		getSupportActionBar().setCustomView(v);
		setTitle(strings.getLocalizedString(R.string.title_activity_manage_clothing));

		typeSpinner = (Spinner) findViewById(R.id.ClothingTypeSpinner);
		previewView = (ImageView) findViewById(R.id.BodyColorImageView);
		designView = (ImageView) findViewById(R.id.ClothingDesignImageView);
		photoView = (ImageView) findViewById(R.id.ClothingPhotoImageView);
		showEditorButton = (Button) findViewById(R.id.ShowEditorButton);
		editorLayout = (LinearLayout) findViewById(R.id.EditorLinearLayout);
		saveButton = (Button) findViewById(R.id.SaveClothingButton);
		cancelButton = (Button) findViewById(R.id.CancelClothingButton);
		nameField = (EditText) findViewById(R.id.ClothingTitleEditText);
		titleLabel = (TextView) findViewById(R.id.ClothingTitleLabelTextView);
		seasonsBox = (CheckedListBox) findViewById(R.id.SeasonsCheckedListBox);
		otherTagsBox = (CheckedListBox) findViewById(R.id.OtherTagsCheckedListBox);
		Button designButton = (Button) findViewById(R.id.DesignClothingButton);
		Button imageButton = (Button) findViewById(R.id.ClothingImageButton);

		designButton.setText(strings.getLocalizedString(R.string.DesignClothing));
		imageButton.setText(strings.getLocalizedString(R.string.ClothingImage));
		showEditorButton.setText(strings.getLocalizedString(R.string.TitleAndTags));
		saveButton.setText(strings.getLocalizedString(R.string.Save));
		cancelButton.setText(strings.getLocalizedString(R.string.Cancel));
		titleLabel.setText(strings.getLocalizedString(R.string.ClothingTitle));
		settings.applyTypefaceAndSize(designButton);
		settings.applyTypefaceAndSize(imageButton);
		settings.applyTypefaceAndSize(showEditorButton);
		settings.applyTypefaceAndSize(saveButton);
		settings.applyTypefaceAndSize(cancelButton);
		settings.applyTypefaceAndSize(titleLabel);
		settings.applyTypefaceAndSize(nameField);
		// The seasons box lists the children of Tag 8 and the other box the children of Tag 13.
		// The boxes must be filled before loadClothing checks stored tags in them.
		setupTagBox(seasonsBox, 8, settings);
		setupTagBox(otherTagsBox, 13, settings);

		colorCallback = new RefreshCallback(this);
		// Types must be loaded before the adapter is set, before loadClothing searches them for a
		// position and before the default design takes the first type.
		loadClothingTypes();
		typeSpinner.setAdapter(new LocalizedSpinnerAdapter(this, clothingTypes));

		// A missing extra reads as 0, which selects the new-clothing path.
		clothingId = getIntent().getIntExtra("ClothingID", 0);
		int position = 0;
		if (clothingId != 0) {
			position = loadClothing();
			// An edit opens on the title and tags.
			new ManageClothingShowEditorClick(this).onClick(showEditorButton);
		} else if (clothingTypes.size() > 0) {
			// A new clothing starts with the default parts of the first listed type; with no types
			// for this gender, clothingData keeps its initial state.
			clothingData.loadDefaultClothing((int) ((LabeledKey) clothingTypes.get(0)).getKey(), null, this);
		}
		// The tag tells the spinner listener that this position is loaded already.
		typeSpinner.setSelection(position);
		typeSpinner.setTag(position);
		clothingData.showCurrentSvg(designView);
		// The swatch shows the design's body colour, which is the same value that save writes to
		// RGBColor.
		previewView.setImageDrawable(new ColorDrawable(clothingData.getBodyColor()));
		showPhoto();

		// Listeners are attached only after the initial selection, so setting the spinner's
		// position above does not reach ManageClothingSpinnerListener before its tag is set.
		typeSpinner.setOnItemSelectedListener(new ManageClothingSpinnerListener(this));
		previewView.setOnClickListener(new ManageClothingPreviewClick(this));
		designButton.setOnClickListener(new ManageClothingDesignClick(this));
		imageButton.setOnClickListener(new ManageClothingImageClick(this));
		showEditorButton.setOnClickListener(new ManageClothingShowEditorClick(this));
		saveButton.setOnClickListener(new ManageClothingUpdateClick(this));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// The snapshot is taken last, after all loading, so an untouched screen compares equal and
		// Back closes without a prompt.
		savedState = currentState();
	}

	/**
	 * The clothing types of the active profile's gender (as the search screen reads them).
	 */
	private void loadClothingTypes() {
		// Mode 0 means the adult is the active profile, so the user's gender is used; otherwise
		// the child's gender from the session is used.
		int gender = UserSession.mode == 0 ? UserSession.userGenderId : UserSession.genderId;
		DatabaseHolder dh = new DatabaseHolder();
		Cursor c = AssetDatabase.queryWithArgs(this, "SELECT ID, Title FROM ClothingType WHERE GenederID=?", new String[] { gender + "" }, dh);
		while (c.moveToNext())
			clothingTypes.add(new LabeledKey(c.getLong(0), c.getString(1)));
		c.close();
		dh.database.close();
	}

	/**
	 * A list of the children of Tag groupId, titled by the group, none checked.
	 */
	private void setupTagBox(CheckedListBox box, int groupId, AppSettings settings) {
		DatabaseHolder dh = new DatabaseHolder();
		// The group row supplies the box title. Tag titles are resource names, so they are turned
		// into text with getLocalizedStringByName.
		Cursor c = AssetDatabase.queryWithArgs(this, "SELECT Title FROM Tag WHERE ID=?", new String[] { groupId + "" }, dh);
		// If the group row is missing, the box keeps whatever title the layout gave it.
		if (c.moveToFirst())
			box.setTitle(strings.getLocalizedStringByName(c.getString(0)));
		c.close();
		dh.database.close();
		List<CheckedListItem> items = new ArrayList<CheckedListItem>();
		c = AssetDatabase.queryWithArgs(this, "SELECT ID, Title FROM Tag WHERE ParentTagID=?", new String[] { groupId + "" }, dh);
		// Each item carries its Tag ID as its value, so getCheckedValues later returns IDs ready
		// to insert into ClothingTag.
		while (c.moveToNext())
			items.add(new CheckedListItem(strings.getLocalizedStringByName(c.getString(1)), c.getInt(0)));
		c.close();
		dh.database.close();
		box.setShowSelectAll(false);
		box.setTypeFace(settings.getTypeface());
		box.setTitleTextColor(getResources().getColor(R.color.Blue));
		box.setTextViewTextColor(Color.parseColor("#222222"));
		box.setListItems(items.toArray(new CheckedListItem[items.size()]));
		// Nothing is checked at first; loadClothing checks the stored tags afterwards.
		box.setSelectAllChecked(false);
	}

	/**
	 * Reads the edited clothing: title, design, photo and tags. Returns its type's spinner position.
	 */
	private int loadClothing() {
		int position = 0;
		DatabaseHolder dh = new DatabaseHolder();
		// One row is expected per ID. If there is none, the title stays empty, the position stays
		// 0 and no photo is set.
		Cursor c = AssetDatabase.queryWithArgs(this, "SELECT Title, ClothingTypeID, ImagedClothing FROM Clothing WHERE ID=?", new String[] { clothingId + "" }, dh);
		if (c.moveToFirst()) {
			nameField.setText(c.getString(0));
			// The loop scans the whole list for the row's type. If the type belongs to another
			// gender's list, position stays 0 and the first type is shown.
			for (int i = 0; i < clothingTypes.size(); i++)
				if (((LabeledKey) clothingTypes.get(i)).getKey() == c.getInt(1))
					position = i;
			// Only the value 1 means a photo exists, and its path is built from the ID; for
			// example, ID 42 gives imagesPath followed by 42.jpg.
			if (c.getInt(2) == 1)
				imageUri = ClothingImageActivity.imagesPath + clothingId + ".jpg";
		}
		c.close();
		dh.database.close();
		// The stored design parts are loaded after the row, for the same clothingId.
		clothingData.loadClothing(clothingId, this);
		c = AssetDatabase.queryWithArgs(this, "SELECT TagID FROM ClothingTag WHERE ClothingID=?", new String[] { clothingId + "" }, dh);
		// Each stored tag ID is offered to both boxes. Their items come from different ParentTagID
		// groups, so a tag can be an item of at most one box.
		while (c.moveToNext()) {
			seasonsBox.setValueChecked(c.getInt(0), true);
			otherTagsBox.setValueChecked(c.getInt(0), true);
		}
		c.close();
		dh.database.close();
		return position;
	}

	private void showPhoto() {
		// With no photo, the view is cleared rather than keeping an image from before.
		if (imageUri == null)
			photoView.setImageDrawable(null);
		else
			photoView.setImageBitmap(BitmapFactory.decodeFile(imageUri));
	}

	private String currentState() {
		// This builds a fingerprint of everything save writes. For example, title Coat, type
		// position 2, no photo and seasons 9 and 10 checked give "Coat|2|<svg>|null|[9, 10][]".
		// Any change to a part changes the string.
		return nameField.getText() + "|" + typeSpinner.getSelectedItemPosition() + "|" + clothingData.buildSvgString() + "|" + imageUri
				+ "|" + Arrays.toString(seasonsBox.getCheckedValues()) + Arrays.toString(otherTagsBox.getCheckedValues());
	}

	void updateDateLabel() {
	}

	/**
	 * Writes the clothing of the active profile (a new one is ready, state 1), its parts and colours,
	 * its tags and its photo (moved to imagesPath/ID.jpg). Refuses a blank title.
	 */
	boolean save() {
		// Trimming means a title of spaces only is refused just like an empty one.
		String title = nameField.getText().toString().trim();
		if (title.equals("")) {
			ToastHelper.makeToast(this, strings.getLocalizedString(R.string.EnterClothingTitle), Toast.LENGTH_SHORT).show();
			return false;
		}
		// The selected spinner item supplies the type key; the list holds LabeledKey objects, so
		// the cast always holds for this adapter.
		int typeId = (int) ((LabeledKey) typeSpinner.getSelectedItem()).getKey();
		int imaged = imageUri == null ? 0 : 1;
		// clothingId 0 marks a clothing that has never been saved.
		if (clothingId == 0) {
			// ChildID is given UserSession.mode, which is 0 while the adult profile is active.
			AssetDatabase.executeWithArgs(this, "INSERT INTO Clothing (Title, RGBColor, ClothingStateID, ClothingTypeID, ImagedClothing, UserID, ChildID) VALUES (?,?,?,?,?,?,?)",
					new Object[] { title, clothingData.getBodyColor(), 1, typeId, imaged, UserSession.userId, UserSession.mode });
			DatabaseHolder dh = new DatabaseHolder();
			// The new row is taken to be the one with the highest ID, so this read must directly
			// follow the insert.
			Cursor c = AssetDatabase.query(this, "SELECT ID FROM Clothing ORDER BY ID DESC", dh);
			c.moveToFirst();
			clothingId = c.getInt(0);
			c.close();
			dh.database.close();
		} else {
			AssetDatabase.executeWithArgs(this, "UPDATE Clothing SET Title=?, RGBColor=?, ClothingTypeID=?, ImagedClothing=? WHERE ID=?",
					new Object[] { title, clothingData.getBodyColor(), typeId, imaged, clothingId });
		}
		// Design parts are written only now, because a new clothing has no ID until the insert
		// above.
		clothingData.saveClothing(clothingId, this);
		// Deleting every tag row and inserting the checked ones makes unchecked tags disappear,
		// and a tag never ends up inserted twice.
		AssetDatabase.executeWithArgs(this, "DELETE FROM ClothingTag WHERE ClothingID=?", new Object[] { clothingId });
		List<Object> tags = new ArrayList<Object>(Arrays.asList(seasonsBox.getCheckedValues()));
		tags.addAll(Arrays.asList(otherTagsBox.getCheckedValues()));
		for (Object tagId : tags)
			AssetDatabase.executeWithArgs(this, "INSERT INTO ClothingTag (ClothingID, TagID) VALUES (?,?)", new Object[] { clothingId, tagId });
		// With no photo, any old file for this ID is removed. A photo stored elsewhere, such as a
		// freshly taken one, is moved to imagesPath/ID.jpg. Only when that rename succeeds does
		// imageUri point at the new path.
		File photo = new File(ClothingImageActivity.imagesPath + clothingId + ".jpg");
		if (imageUri == null)
			photo.delete();
		else if (!photo.getPath().equals(imageUri) && new File(imageUri).renameTo(photo))
			imageUri = photo.getPath();
		// Resetting the snapshot means Back right after a save closes without asking.
		savedState = currentState();
		ToastHelper.makeToast(this, strings.getLocalizedString(R.string.Saved), Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Saves, then refreshes the grid and closes (as the save of the exit dialog).
	 */
	void update() {
		new ManageClothingSaveListener(this).onClick(null, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The designer changes clothingData's lists and sets no result.
		if (requestCode == 1) {
			// resultCode is not checked: the designer edits clothingData directly, so a redraw
			// always shows its current state.
			clothingData.showCurrentSvg(designView);
			previewView.setImageDrawable(new ColorDrawable(clothingData.getBodyColor()));
		} else if (requestCode == 2) {
			// The photo screen's result is read from its static imagePath rather than from the
			// intent, and again regardless of resultCode. A null value means no photo.
			imageUri = ClothingImageActivity.imagePath;
			showPhoto();
		}
	}

	@Override
	public void onBackPressed() {
		// An unchanged screen exits at once through the same listener that the dialog's No button
		// uses.
		if (currentState().equals(savedState)) {
			new ManageClothingExitListener(this).onClick(null, 0);
			return;
		}
		// Yes saves and closes, No closes without saving, and Cancel is left to
		// ManageClothingCancelListener.
		new AlertDialog.Builder(this)
				.setTitle(strings.getLocalizedString(R.string.SaveConfirmTitle))
				.setMessage(strings.getLocalizedString(R.string.SaveConfirmMessaage))
				.setPositiveButton(strings.getLocalizedString(R.string.Yes), new ManageClothingSaveListener(this))
				.setNegativeButton(strings.getLocalizedString(R.string.No), new ManageClothingExitListener(this))
				.setNeutralButton(strings.getLocalizedString(R.string.Cancel), new ManageClothingCancelListener(this))
				.show();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Both the hidden support title and the custom title view are set; titleView must already
		// be assigned when this is called.
		getSupportActionBar().setTitle(title);
		titleView.setText(title);
	}
}
