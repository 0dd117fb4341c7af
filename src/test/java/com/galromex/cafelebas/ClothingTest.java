/*
 * Robolectric tests for the clothing screens. Each test starts from a fresh data file with one
 * user logged in and the drawer open, then drives real activities by clicks, menu items, long
 * presses and touch events. Each test checks the outcome in the database, the views and the
 * toasts. Started activities are taken one by one from the shadow queue through next() or
 * lastForResult and launched by hand, so a test must consume them in the order the app fires them.
 * Results come back through receiveResult, and the private helpers at the end chain these steps.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.parang.checkedlistbox.CheckedListBox;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import static com.galromex.cafelebas.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The clothing grid, new/edited clothes, designer, photo, swipe view, search and "what to do". */
@RunWith(RobolectricTestRunner.class)
public class ClothingTest {
	/**
	 * Application used for database calls, preferences and the content resolver.
	 */
	private Application app;
	/**
	 * The drawer under test, rebuilt for every test; grid() and cell() read from it.
	 */
	private DrawerActivity drawer;
	/**
	 * Request intent saved by openPhoto so that closePhoto can answer the same request. openPhoto
	 * must run before closePhoto.
	 */
	private Intent photoRequest;

	/** A fresh data file and a user logged in by LoginActivity, in the drawer. */
	@Before
	public void loggedIn() throws Exception {
		// The steps run in order: reset the data with coldStart, then add the user, then log in
		// through the intent that launches the drawer.
		app = RuntimeEnvironment.getApplication();
		coldStart();
		// typeItems is static, so it lives across tests and must be emptied here or one test's
		// search types leak into the next.
		SearchClothingActivity.typeItems.clear();
		addUser("Ali", 0);
		drawer = start(DrawerActivity.class, logIn());
	}

	// The profile's clothes with picture (drawn from the type's default parts), title and state, sliding in;
	// else the empty text.
	@Test
	public void gridShowsTheProfilesClothes() {
		// Section 4 is the clothing grid. With no clothes yet, the empty text must show.
		open(drawer, 4);
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.EmptyActivityTextView).getVisibility());
		// The second argument is the state ID: state 3 draws the iron icon checked at 79.
		int shirt = clothing("پیراهن", 3);
		clothing("کت", 1);
		// Moving the coat to another UserID leaves one cell, which proves the grid shows only the
		// logged-in profile's clothes.
		AssetDatabase.execute(app, "UPDATE Clothing SET UserID=UserID+1 WHERE Title='کت'");
		open(drawer, 4);
		assertEquals(View.GONE, drawer.findViewById(R.id.EmptyActivityTextView).getVisibility());
		assertEquals(1, grid().getCount());
		View cell = cell(0);
		assertEquals(AppStrings.getInstance().reshapeText("پیراهن"), ((TextView) cell.findViewById(R.id.ClothingItemGridTextView)).getText().toString());
		assertTrue(((ImageView) cell.findViewById(R.id.ClothingImageView)).getDrawable() instanceof PictureDrawable);
		// A non-null animation is the slide-in.
		assertNotNull(cell.getAnimation());
		assertEquals(R.drawable.ic_state_iron, shadowOf(((ImageView) cell.findViewById(R.id.ClothingStateImageView)).getDrawable()).getCreatedFromResId());
		// The helper gives the shirt default parts 1 and 2 of its type. The cell picture is drawn
		// from these and from body colour BCOLOR0.
		assertEquals(Arrays.asList(1, 2), ids("SELECT ClothingTypeDetailID FROM ClothingDetail WHERE ClothingID=? ORDER BY 1", shirt));
		assertEquals("#3366CC", one("SELECT ColorCode FROM ClothingColor WHERE ClothingID=? AND ColorTag='BCOLOR0'", shirt));
	}

	// A pinch widens the cells and keeps the width.
	@Test
	public void pinchResizesTheCellsAndKeepsTheWidth() {
		clothing("پیراهن", 1);
		open(drawer, 4);
		int before = ClothingListManager.clothingAdapter.getItemWidth();
		// A pinch spreading 15 steps must widen the adapter's item width.
		spread(grid(), 15);
		int after = ClothingListManager.clothingAdapter.getItemWidth();
		assertTrue(before + " -> " + after, after > before);
		// The new width is stored under "ItemWidth". Reopening the section at 94 must read it back
		// rather than the default.
		assertEquals(after, PreferenceManager.getDefaultSharedPreferences(app).getInt("ItemWidth", 0));
		open(drawer, 4);
		assertEquals(after, ClothingListManager.clothingAdapter.getItemWidth());
	}

	// Selection mode, a state, confirm: the state changes in the database and on the grid.
	@Test
	public void selectionModeChangesTheState() {
		int a = clothing("الف", 1), b = clothing("ب", 1);
		open(drawer, 4);
		shadowOf(drawer).clickMenuItem(R.id.ClothingSelectionModeActionBarItem);
		View button = drawer.findViewById(R.id.ChangeStateButton);
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.ChangeStateLinearLayout).getVisibility());
		// Change State stays disabled until at least one cell is checked.
		assertFalse(button.isEnabled());
		// Position 1 is clothing b. Clothing a stays unchecked, and its state must stay 1 at 114.
		grid().performItemClick(cell(1), 1, 1);
		assertTrue(button.isEnabled());
		assertTrue(((CheckedLinearLayout) cell(1)).isChecked());
		((Spinner) drawer.findViewById(R.id.ClothingStatesSpinner)).setSelection(4);
		// Spinner position 4 maps to state ID 5 (position + 1), which 113 checks and which shows
		// the repair icon at 117.
		button.performClick();
		yes();
		assertEquals("5", one("SELECT ClothingStateID FROM Clothing WHERE ID=?", b));
		assertEquals("1", one("SELECT ClothingStateID FROM Clothing WHERE ID=?", a));
		assertEquals(s(R.string.Saved), ShadowToast.getTextOfLatestToast());
		// After a save the grid leaves selection mode.
		assertEquals(AbsListView.CHOICE_MODE_NONE, grid().getChoiceMode());
		assertEquals(R.drawable.ic_state_repair, shadowOf(((ImageView) cell(1).findViewById(R.id.ClothingStateImageView)).getDrawable()).getCreatedFromResId());
	}

	// Long press, Delete, Yes: the clothing leaves the grid and the database with its orphans.
	@Test
	public void deleteRemovesTheClothingAndItsOrphans() {
		int a = clothing("الف", 1);
		clothing("ب", 1);
		open(drawer, 4);
		// The long press on position 0 (clothing a) opens the menu. Delete and Yes must also
		// remove its ClothingDetail and ClothingColor rows.
		choose(longPress(grid(), 0), R.string.Delete);
		yes();
		assertEquals(1, grid().getCount());
		assertNull(one("SELECT ID FROM Clothing WHERE ID=?", a));
		assertNull(one("SELECT ID FROM ClothingDetail WHERE ClothingID=?", a));
		assertNull(one("SELECT ID FROM ClothingColor WHERE ClothingID=?", a));
	}

	// New: type, body colour, title and tags; Save writes the clothing for the profile; a blank title is
	// refused. Edit (long press): the screen comes back filled; Back with changes asks, and Yes saves.
	@Test
	public void newAndEditedClothing() {
		open(drawer, 4);
		shadowOf(drawer).clickMenuItem(R.id.NewClothingActionBarItem);
		ManageClothingActivity m = start(ManageClothingActivity.class, next());
		assertTrue(((ImageView) m.findViewById(R.id.ClothingDesignImageView)).getDrawable() instanceof PictureDrawable);
		m.findViewById(R.id.BodyColorImageView).performClick();
		pickColour("#FF0000");
		// The title field sits behind the editor button. Saving with it still blank must be
		// refused by a toast, leave the screen open and write no row.
		m.findViewById(R.id.ShowEditorButton).performClick();
		m.findViewById(R.id.SaveClothingButton).performClick();
		assertEquals(s(R.string.EnterClothingTitle), ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		assertNull(one("SELECT ID FROM Clothing"));

		((EditText) m.findViewById(R.id.ClothingTitleEditText)).setText("پیراهن قرمز");
		((CheckedListBox) m.findViewById(R.id.SeasonsCheckedListBox)).setValueChecked(10, true);
		// Season tag 10 was ticked, so the save must write one ClothingTag row with TagID 10.
		m.findViewById(R.id.SaveClothingButton).performClick();
		assertTrue(m.isFinishing());
		// Integer.parseInt fails the test if no row matches this type, state, user and ChildID 0.
		int id = Integer.parseInt(one("SELECT ID FROM Clothing WHERE Title='پیراهن قرمز' AND UserID=? AND ChildID=0 AND ClothingTypeID=1 AND ClothingStateID=1", UserSession.userId));
		// RGBColor is stored as a signed int: 0xFFFF0000 is -65536, so the column must read
		// "-65536".
		assertEquals("" + 0xFFFF0000, one("SELECT RGBColor FROM Clothing WHERE ID=?", id));
		assertEquals("#FF0000", one("SELECT ColorCode FROM ClothingColor WHERE ClothingID=? AND ColorTag='BCOLOR0'", id));
		assertEquals(Arrays.asList(1, 2), ids("SELECT ClothingTypeDetailID FROM ClothingDetail WHERE ClothingID=? ORDER BY 1", id));
		assertEquals(Arrays.asList(10), ids("SELECT TagID FROM ClothingTag WHERE ClothingID=?", id));
		assertEquals(1, grid().getCount());

		choose(longPress(grid(), 0), R.string.Edit);
		Intent edit = next();
		// The Edit intent carries the row's ID under "ClothingID". The screen refills title and
		// tags from it.
		assertEquals(id, edit.getIntExtra("ClothingID", 0));
		m = start(ManageClothingActivity.class, edit);
		EditText title = m.findViewById(R.id.ClothingTitleEditText);
		assertEquals("پیراهن قرمز", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertArrayEquals(new Object[] { 10 }, ((CheckedListBox) m.findViewById(R.id.SeasonsCheckedListBox)).getCheckedValues());
		title.setText("پیراهن");
		backPressed(m);
		// With a changed title, Back asks first. The neutral button keeps the screen open and
		// saves nothing.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(m.isFinishing());
		backPressed(m);
		// The second Back and Yes save the new title and close, and the grid cell shows it.
		yes();
		assertTrue(m.isFinishing());
		assertEquals("پیراهن", one("SELECT Title FROM Clothing WHERE ID=?", id));
		assertEquals(AppStrings.getInstance().reshapeText("پیراهن"), ((TextView) cell(0).findViewById(R.id.ClothingItemGridTextView)).getText().toString());
	}

	// The designer: a colour and a part (through the part picker) change; the design redraws; Save keeps them.
	@Test
	public void designerChangesColourAndPart() {
		open(drawer, 4);
		shadowOf(drawer).clickMenuItem(R.id.NewClothingActionBarItem);
		ManageClothingActivity m = start(ManageClothingActivity.class, next());
		m.findViewById(R.id.DesignClothingButton).performClick();
		ShadowActivity.IntentForResult design = lastForResult(m);
		// Type 1 has two colours and one part icon, which 191–192 check.
		assertEquals(1, design.intent.getIntExtra("ClothingTypeID", 0));
		DesignClothingActivity d = start(DesignClothingActivity.class, design.intent);
		ViewGroup colours = d.findViewById(R.id.ColorsArea), icons = d.findViewById(R.id.ModelIconsArea);
		assertEquals(2, colours.getChildCount());
		assertEquals(1, icons.getChildCount());
		colours.getChildAt(0).performClick();
		pickColour("#008000");
		// Picking green writes into DesignClothingActivity's static colors list at index 0.
		assertEquals("#008000", DesignClothingActivity.colors.get(0).getCode());
		icons.getChildAt(0).performClick();
		ChooseClothingDetailActivity picker = start(ChooseClothingDetailActivity.class, next());
		GridView parts = picker.findViewById(R.id.ClothingTypeDetailGridView);
		assertEquals(2, parts.getCount());
		// The picker lists two parts, with part 3 at position 1. Clicking it with ID 3 must close
		// the picker and put part 3 into details slot 1, replacing default part 2.
		assertEquals(3, parts.getItemIdAtPosition(1));
		parts.performItemClick(null, 1, 3);
		assertTrue(picker.isFinishing());
		assertEquals(3, DesignClothingActivity.details.get(1).getId());
		assertTrue(((ImageView) d.findViewById(R.id.DesignClothingImageView)).getDrawable() instanceof PictureDrawable);
		d.finish();
		// The result is canceled and carries no data, yet the save at 209–210 has part 3 and
		// green. The changes therefore reach ManageClothingActivity through the designer's static
		// lists.
		shadowOf(m).receiveResult(design.intent, Activity.RESULT_CANCELED, null);
		save(m, "پیراهن سبز");
		int id = Integer.parseInt(one("SELECT ID FROM Clothing"));
		assertEquals(Arrays.asList(1, 3), ids("SELECT ClothingTypeDetailID FROM ClothingDetail WHERE ClothingID=? ORDER BY 1", id));
		assertEquals("#008000", one("SELECT ColorCode FROM ClothingColor WHERE ClothingID=? AND ColorTag='BCOLOR0'", id));
	}

	// A picked photo is kept under imagesPath and shown on the grid; removing it (after Yes) brings the design back.
	@Test
	public void photoIsPickedShownAndRemoved() throws Exception {
		open(drawer, 4);
		shadowOf(drawer).clickMenuItem(R.id.NewClothingActionBarItem);
		ManageClothingActivity m = start(ManageClothingActivity.class, next());
		ClothingImageActivity photo = openPhoto(m);
		photo.findViewById(R.id.CameraButton).performClick();
		// The camera button only fires a capture intent. The test feeds the gallery path instead.
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, lastForResult(photo).intent.getAction());
		photo.findViewById(R.id.GalleryButton).performClick();
		ShadowActivity.IntentForResult gallery = lastForResult(photo);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 20×30 bitmap compressed to JPEG gives real image bytes. These are registered for the
		// content URI so the activity can read the pick.
		Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The pick is copied to imagePath at once, before the clothing is saved.
		assertTrue(new File(ClothingImageActivity.imagePath).exists());
		closePhoto(m, photo);
		save(m, "عکس");
		int id = Integer.parseInt(one("SELECT ID FROM Clothing WHERE ImagedClothing=1"));
		// The kept file is named after the row ID. For ID 1 it is imagesPath + "1.jpg", and the
		// grid cell then uses a bitmap instead of the SVG picture.
		File kept = new File(ClothingImageActivity.imagesPath + id + ".jpg");
		assertTrue(kept.exists());
		assertTrue(((ImageView) cell(0).findViewById(R.id.ClothingImageView)).getDrawable() instanceof BitmapDrawable);

		choose(longPress(grid(), 0), R.string.Edit);
		m = start(ManageClothingActivity.class, next());
		photo = openPhoto(m);
		// Editing reopens the photo screen on the kept file.
		assertEquals(kept.getPath(), ClothingImageActivity.imagePath);
		photo.findViewById(R.id.DeleteImageButton).performClick();
		assertEquals(s(R.string.RemoveImage), title(dialog()));
		yes();
		// Yes on the remove dialog clears imagePath. The file itself is deleted only by the later
		// save, which also sets ImagedClothing to 0 and brings back the design.
		assertNull(ClothingImageActivity.imagePath);
		closePhoto(m, photo);
		m.findViewById(R.id.SaveClothingButton).performClick();
		assertEquals("0", one("SELECT ImagedClothing FROM Clothing WHERE ID=?", id));
		assertFalse(kept.exists());
		assertTrue(((ImageView) cell(0).findViewById(R.id.ClothingImageView)).getDrawable() instanceof PictureDrawable);
	}

	// A tap on a cell opens the swipe view at that clothing, one page a clothing.
	@Test
	public void tapOpensTheSwipeViewAtThatClothing() {
		clothing("الف", 1);
		clothing("ب", 1);
		open(drawer, 4);
		grid().performItemClick(cell(1), 1, 1);
		Intent intent = next();
		// The tapped adapter position goes along as "position", and the pager opens on that page.
		assertEquals(1, intent.getIntExtra("position", -1));
		ClothingsSwipeActivity s = start(ClothingsSwipeActivity.class, intent);
		idle();
		assertEquals(1, ((android.support.v4.view.ViewPager) s.findViewById(R.id.ClothingsViewPager)).getCurrentItem());
		assertEquals(AppStrings.getInstance().reshapeText("ب"), ((TextView) s.findViewById(R.id.ClothingFragmentTitleTextView)).getText().toString());
		assertTrue(((ImageView) s.findViewById(R.id.ClothingFragmentImageView)).getDrawable() instanceof PictureDrawable);
		// A right swipe goes back from page 1 to page 0. Of the two left swipes, the first returns
		// to page 1 and the second finds no page after the last of two, so the title stays on
		// clothing b.
		swipe(s, 1);
		assertEquals(AppStrings.getInstance().reshapeText("الف"), ((TextView) s.findViewById(R.id.ClothingFragmentTitleTextView)).getText().toString());
		swipe(s, -1);
		swipe(s, -1);
		assertEquals(AppStrings.getInstance().reshapeText("ب"), ((TextView) s.findViewById(R.id.ClothingFragmentTitleTextView)).getText().toString());
	}

	// The search and its condition: title (quotes kept literal), body parts (through the type), seasons, states, types;
	// the filters come back when the screen reopens; leaving the grid clears them.
	@Test
	public void searchFiltersTheGridAndRemembersTheFilters() {
		// The apostrophe in the title must match literally in the search, not break the query.
		// Only the shirt gets tag 10.
		int summer = clothing("O'Neil shirt", 2);
		clothing("O'Neil coat", 1);
		clothing("jacket", 2);
		AssetDatabase.executeWithArgs(app, "INSERT INTO ClothingTag (ClothingID, TagID) VALUES (?,10)", new Object[] { summer });
		open(drawer, 4);
		SearchClothingActivity s = search();
		((EditText) s.findViewById(R.id.ClothingTitleEditText)).setText("O'Neil");
		s.findViewById(R.id.SearchButton).performClick();
		// Two of the three titles contain the text.
		assertEquals(2, grid().getCount());
		s = search();
		assertEquals("O'Neil", ((EditText) s.findViewById(R.id.ClothingTitleEditText)).getText().toString());
		CheckedListBox seasons = s.findViewById(R.id.SeasonsCheckedListBox);
		seasons.setSelectAllChecked(false);
		// The season filter combines with the kept title, leaving only the shirt.
		seasons.setValueChecked(10, true);
		s.findViewById(R.id.SearchButton).performClick();
		assertEquals(1, grid().getCount());
		assertEquals(summer, ClothingListManager.getClothings().get(0).getId().intValue());
		s = search();
		assertArrayEquals(new Object[] { 10 }, ((CheckedListBox) s.findViewById(R.id.SeasonsCheckedListBox)).getCheckedValues());

		// Each row is the list box, the value to tick alone, and the grid count expected.
		int[][] cases = { { R.id.BodyPartsCheckedListBox, 2, 0 }, { R.id.BodyPartsCheckedListBox, 3, 3 },
				{ R.id.ClothingStatesCheckedListBox, 2, 2 }, { R.id.ClothingTypesCheckedListBox, 1, 3 } };
		for (int[] c : cases) {
			// Leaving for section 1 and coming back clears the filters, which 304–305 check before
			// each case.
			open(drawer, 1);
			open(drawer, 4);
			s = search();
			assertEquals("", ((EditText) s.findViewById(R.id.ClothingTitleEditText)).getText().toString());
			assertTrue(((CheckedListBox) s.findViewById(R.id.SeasonsCheckedListBox)).isAllChecked());
			CheckedListBox box = s.findViewById(c[0]);
			box.setSelectAllChecked(false);
			box.setValueChecked(c[1], true);
			s.findViewById(R.id.SearchButton).performClick();
			assertEquals("value " + c[1], c[2], grid().getCount());
		}
	}

	// The four sections, "All" ticks the shown rows, nothing ticked is refused, the next two hours' events open.
	@Test
	public void whatToDoListsSectionsTicksAllAndOpensUpcomingEvents() {
		clothing("الف", 2);
		clothing("ب", 2);
		// States 2 and 5 fill the wash and repair lists. With no state 3 clothing, the iron
		// section hides.
		clothing("ج", 5);
		// The event is one hour ahead, inside the next two hours, so it is listed.
		AssetDatabase.executeWithArgs(app, "INSERT INTO Event (Title, DateTime, EventTypeID, RegularEventID, UserID, ChildID, Note, WeekDay) VALUES ('مهمانی',?,3,0,?,0,'',1)",
				new Object[] { DateTime.now().plusHours(1).getMillis(), UserSession.userId });
		open(drawer, 1);
		assertEquals(View.GONE, drawer.findViewById(R.id.EmptyActivityTextView).getVisibility());
		assertEquals(View.GONE, drawer.findViewById(R.id.IronLinearLayout).getVisibility());
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.RepairLinearLayout).getVisibility());
		ListView wash = drawer.findViewById(R.id.WashListView);
		assertEquals(2, wash.getCount());
		// Washed with nothing ticked gives a toast and moves nothing.
		drawer.findViewById(R.id.WashedButton).performClick();
		assertEquals(s(R.string.YouDidNotChooseAnyClothing), ShadowToast.getTextOfLatestToast());
		assertEquals(2, wash.getCount());

		drawer.findViewById(R.id.SelectAllWashButton).performClick();
		// The list needs a layout before it has child rows to inspect.
		layout(wash);
		assertEquals(2, wash.getChildCount());
		for (int i = 0; i < wash.getChildCount(); i++)
			assertTrue(((CheckBox) wash.getChildAt(i).findViewById(R.id.SelectCheckBox)).isChecked());
		// Tapping a ticked row unticks both its checkbox and the list's checked state.
		wash.performItemClick(wash.getChildAt(0), 0, 0);
		assertFalse(((CheckBox) wash.getChildAt(0).findViewById(R.id.SelectCheckBox)).isChecked());
		assertFalse(wash.isItemChecked(0));

		ListView events = drawer.findViewById(R.id.UpcomingEventsListView);
		assertEquals(1, events.getCount());
		events.performItemClick(null, 0, 0);
		assertStarted(ManageEventActivity.class, next());
	}

	// The state moves of the buttons: Washed 2->3, Washed and ironed 2->1, Ironed 3->1, Laundried 4->1, Repaired 5->1.
	@Test
	public void eachButtonMovesTheTickedClothes() {
		// Each row is the select-all button, the action button, the start state and the state
		// expected after.
		int[][] moves = { { R.id.SelectAllWashButton, R.id.WashedButton, 2, 3 }, { R.id.SelectAllWashButton, R.id.WashedAndIronedButton, 2, 1 },
				{ R.id.SelectAllIronButton, R.id.IronedButton, 3, 1 }, { R.id.SelectAllLaundryButton, R.id.LaundriedButton, 4, 1 },
				{ R.id.SelectAllRepairButton, R.id.RepairedButton, 5, 1 } };
		for (int[] move : moves) {
			int id = clothing("x", move[2]);
			open(drawer, 1);
			drawer.findViewById(move[0]).performClick();
			drawer.findViewById(move[1]).performClick();
			assertEquals("state " + move[2], "" + move[3], one("SELECT ClothingStateID FROM Clothing WHERE ID=?", id));
			// The clothing is removed so that each move runs on a single row. The final check at
			// 362 then finds an empty section.
			AssetDatabase.execute(app, "DELETE FROM Clothing");
		}
		open(drawer, 1);
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.EmptyActivityTextView).getVisibility());
	}

	// The SVG composition and colour section: parts fill the base's {DetailType}, the first declaration of a tag wins,
	// body colours (B...) follow the picked colour, unused colours go and missing declared ones come back.
	@Test
	public void rendererComposesPartsAndColours() {
		ClothingRenderer r = new ClothingRenderer();
		// A null body colour keeps the type's default, 0xFF3366CC, and every {DetailType}
		// placeholder gets filled, so no "{" remains.
		r.loadDefaultClothing(1, null, app);
		assertEquals(2, r.getDetails().size());
		String svg = r.buildSvgString();
		assertFalse(svg, svg.contains("{"));
		assertTrue(svg.contains("M31 10 L10 92") && svg.contains("fill=\"#3366CC\" stroke=\"#333333\""));
		assertEquals(0xFF3366CC, r.getBodyColor());

		// Only body tags change. The first colour becomes #00FF00 and the line colour stays
		// #333333.
		r.applyBodyColor(0xFF00FF00);
		assertEquals("#00FF00", ((ClothingColor) r.getColors().get(0)).getCode());
		assertEquals("#333333", ((ClothingColor) r.getColors().get(1)).getCode());
		assertTrue(r.buildSvgString().contains("fill=\"#00FF00\""));

		r.getColors().add(new ClothingColor("XCOLOR0", "#123456"));
		r.getColors().remove(1);
		// XCOLOR0 is used by no part, so it goes. LINE0, removed at 383 but still declared, comes
		// back, leaving two colours.
		r.removeUnusedColors();
		assertEquals(2, r.getColors().size());
		assertEquals("LINE0", ((ClothingColor) r.getColors().get(1)).getTag());

		// A given body colour overrides the default.
		r.loadDefaultClothing(1, 0xFF0000FF, app);
		assertEquals(0xFF0000FF, r.getBodyColor());
		ImageView view = new ImageView(app);
		r.showCurrentSvg(view);
		assertTrue(view.getDrawable() instanceof PictureDrawable);
		ClothingPart sleeve = (ClothingPart) r.getDetails().get(1);
		assertTrue(sleeve.getPreviewSvg().startsWith("<svg"));
		// A single part renders alone from its own preview SVG.
		ClothingRenderer.renderInto(sleeve, view);
		assertTrue(view.getDrawable() instanceof PictureDrawable);
	}

	// ---- helpers ----

	private GridView grid() {
		return drawer.findViewById(R.id.ClothingGridView);
	}

	/**
	 * Children exist only after a layout. The adapter position minus the first visible position
	 * gives the child index: position 1 with 0 first visible is child 1.
	 */
	private View cell(int position) {
		layout(grid());
		return grid().getChildAt(position - grid().getFirstVisiblePosition());
	}

	private SearchClothingActivity search() {
		// The search screen opens through the menu, and its intent is the next one started.
		shadowOf(drawer).clickMenuItem(R.id.SearchClothingActionBarItem);
		return start(SearchClothingActivity.class, next());
	}

	private ClothingImageActivity openPhoto(ManageClothingActivity m) {
		m.findViewById(R.id.ClothingImageButton).performClick();
		photoRequest = lastForResult(m).intent;
		return start(ClothingImageActivity.class, photoRequest);
	}

	private void closePhoto(ManageClothingActivity m, ClothingImageActivity photo) {
		backPressed(photo);
		assertTrue(photo.isFinishing());
		// The photo screen's own result code goes back with null data, as a real return would.
		shadowOf(m).receiveResult(photoRequest, shadowOf(photo).getResultCode(), null);
		idle();
	}

	private static void save(ManageClothingActivity m, String title) {
		// The editor must be shown before the title field can be set.
		m.findViewById(R.id.ShowEditorButton).performClick();
		((EditText) m.findViewById(R.id.ClothingTitleEditText)).setText(title);
		m.findViewById(R.id.SaveClothingButton).performClick();
		assertTrue(m.isFinishing());
		idle();
	}

	/** Taps the colour of that code in the colour picker. */
	private static void pickColour(String code) {
		ViewGroup palette = (ViewGroup) shadowOf(dialog()).getView();
		for (int i = 0; i < palette.getChildCount(); i++)
			if (code.equals(palette.getChildAt(i).getContentDescription())) {
				palette.getChildAt(i).performClick();
				idle();
				return;
			}
		fail("no colour " + code);
	}

	/**
	 * Each call takes the next entry off the queue, so repeated calls return successive requests.
	 */
	private static ShadowActivity.IntentForResult lastForResult(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** A finger across the middle of the screen, through the window: to the right (1) or to the left (-1). */
	private static void swipe(Activity a, int direction) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160 - 100 * direction, 200, 0));
		for (int i = 1; i <= 4; i++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 160 - 100 * direction + 50 * direction * i, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160 + 100 * direction, 200, 0));
		// idle() lets the pager settle before titles are read.
		idle();
	}

	/** These screens keep the platform's back (onBackPressed). */
	private static void backPressed(Activity a) {
		// onBackPressed is called directly. idle() then runs the dialogs or finishes it posted.
		a.onBackPressed();
		idle();
	}
}
