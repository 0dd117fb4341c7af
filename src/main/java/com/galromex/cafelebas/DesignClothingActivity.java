/*
 * Shows and edits a clothing design. loadClothing fills the shared static details and colors lists
 * from the asset database. setupDesign hands those lists to a new ClothingRenderer that draws the
 * main image, and populateColors builds one clickable swatch per colour. loadModelIcons builds a
 * clickable row of part icons for the clothing type. onCreate runs these in that order, loading a
 * stored clothing item only when the intent carries a ClothingID; otherwise it keeps only the type
 * id, and the static lists keep whatever they already hold.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DesignClothingActivity extends android.support.v7.app.ActionBarActivity {
    /**
     * Drawn by updateDesignImage, so onCreate assigns it before setupDesign first runs.
     */
    ImageView designImage;
    /**
     * Parts shown in the icon row; loadModelIcons only appends to it, so refreshParts clears it
     * before reloading.
     */
    List<ClothingPart> iconDetails = new ArrayList<ClothingPart>();
    /**
     * Holds both the colour swatches and the part icons built in this activity.
     */
    List views = new ArrayList<ImageView>();
    ClothingRenderer designer;
    int clothingId;
    int clothingTypeId;

    /**
     * Public and static, so they outlive any single activity instance and can be read by other
     * code; loadClothing clears both before refilling them.
     */
    public static List<ClothingColor> colors = new ArrayList<ClothingColor>();
    public static List<ClothingPart> details = new ArrayList<ClothingPart>();
    private TextView titleView;

    /**
     * Builds a new renderer from the current lists on every call, dropping any earlier renderer;
     * removeUnusedColors runs before the swatches and the image are built, so both see the
     * renderer after that step.
     */
    final void setupDesign() {
        designer = new ClothingRenderer();

        designer.setColors(colors);
        designer.setDetails(details);
        designer.removeUnusedColors();
        populateColors();
        updateDesignImage();
    }

    /**
     * Rebuilds the swatch row from colors. Each swatch's view id is its index in colors, and its
     * tag is that entry's tag.
     */
    private void populateColors() {
        LinearLayout area = (LinearLayout)findViewById(R.id.ColorsArea);

        // Emptying views also drops the icons that loadModelIcons added, which is why refreshParts
        // reloads the icons after this runs.
        area.removeAllViews();
        views.clear();

        for (int i = 0; i < colors.size(); i++) {
            ColorSelector selector = new ColorSelector();

            ImageView image = new ImageView(getApplicationContext());

            // code must be a colour string that Color.parseColor accepts, such as #RRGGBB; any
            // other text makes it throw IllegalArgumentException.
            image.setImageDrawable(new ColorDrawable(Color.parseColor(colors.get(i).code)));
            image.setId(i);
            image.setTag(colors.get(i).tag);
            image.setBackgroundResource(R.drawable.galromex_list_events_background);
            image.setMinimumHeight(50);
            views.add(image);

            // Each swatch's listener gets its own new ColorSelector.
            image.setOnClickListener(new ColorClickListener(this, selector));
            area.addView(image);
        }
    }

    /**
     * Redraws the swatches, the design and the icons after a part or a colour changed.
     */
    void refreshParts() {
        setupDesign();
        // Without this clear, every refresh would add the icons a second time, since
        // loadModelIcons appends.
        iconDetails.clear();
        loadModelIcons();
    }

    final void updateDesignImage() {
        designer.showCurrentSvg(designImage);
    }

    /**
     * Both queries bind the id as a string argument. Any exception is printed and swallowed, so a
     * failure part way through leaves details and colors partly filled.
     */
    public void loadClothing(int id, int typeId) {
        try {
            DatabaseHolder holder = new DatabaseHolder();

            clothingId = id;
            clothingTypeId = typeId;

            // Cleared before querying so that a second load does not mix the parts of two clothing
            // items.
            details.clear();
            colors.clear();

            // Rows come back base parts first because of isBase DESC, so a part with isBase 1
            // lands in details before one with 0.
            Cursor cursorDetails = AssetDatabase.queryWithArgs(this, "SELECT ClothingDetail.ClothingTypeDetailID, ClothingTypeDetail.isBase, DetailType.ID AS DetailTypeID, DetailType.Title AS DetailTypeTitle, ClothingTypeDetail.Title " +
                    "FROM Clothing " +
                    "INNER JOIN ClothingDetail ON Clothing.ID = ClothingDetail.ClothingID " +
                    "INNER JOIN ClothingType ON Clothing.ClothingTypeID = ClothingType.ID " +
                    "INNER JOIN ClothingTypeDetail ON ClothingDetail.ClothingTypeDetailID = ClothingTypeDetail.ID AND ClothingType.ID = ClothingTypeDetail.ClothingTypeID " +
                    "INNER JOIN DetailType ON ClothingTypeDetail.DetailTypeID = DetailType.ID " +
                    "WHERE Clothing.ID=? " +
                    "ORDER BY ClothingTypeDetail.isBase DESC", new String[] { Integer.toString(id) }, holder);

            while (cursorDetails.moveToNext()) {
                // Each part's drawing is read from the raw resource whose name is "c" followed by
                // its ClothingTypeDetail id, so id 12 reads raw/c12.
                details.add(new ClothingPart(cursorDetails.getInt(0), cursorDetails.getInt(1), cursorDetails.getInt(2), cursorDetails.getString(3), cursorDetails.getString(4), FileUtils.readRawResource(this.getResources().getIdentifier("c" + cursorDetails.getInt(0), "raw", this.getApplication().getPackageName()), this)));
            }

            cursorDetails.close();
            holder.database.close();

            Cursor cursorColors = AssetDatabase.queryWithArgs(this, "SELECT ClothingColor.ColorTag, ClothingColor.ColorCode " +
                    "FROM ClothingColor " +
                    "WHERE ClothingColor.ClothingID=?", new String[] { Integer.toString(id) }, holder);

            while (cursorColors.moveToNext()) {
                colors.add(new ClothingColor(cursorColors.getString(0), cursorColors.getString(1)));
            }

            cursorColors.close();
            holder.database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs clothingTypeId to be set first, as onCreate does in both branches. Only parts flagged
     * IsIcon=1 for that type are listed. Any exception is printed, and the row is left as far as
     * it got.
     */
    public void loadModelIcons() {
        DatabaseHolder holder = new DatabaseHolder();

        try {
            Cursor cursor = AssetDatabase.queryWithArgs(this, "SELECT ClothingTypeDetail.ID, ClothingTypeDetail.IsBase, ClothingTypeDetail.DetailTypeID, DetailType.Title AS DetailTypeTitle, ClothingTypeDetail.Title " +
                    " FROM ClothingTypeDetail INNER JOIN DetailType ON DetailType.ID=ClothingTypeDetail.DetailTypeID WHERE ClothingTypeDetail.IsIcon=1 AND ClothingTypeDetail.ClothingTypeID=?", new String[]{Integer.toString(clothingTypeId)}, holder);

            while (cursor.moveToNext()) {
                // Uses the same "c" plus id raw resource naming as loadClothing.
                iconDetails.add(new ClothingPart(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), FileUtils.readRawResource(this.getResources().getIdentifier("c" + cursor.getInt(0), "raw", this.getApplication().getPackageName()), this)));
            }

            cursor.close();
            holder.database.close();

            LinearLayout area = (LinearLayout)findViewById(R.id.ModelIconsArea);

            area.removeAllViews();

            for (int i = 0; i < iconDetails.size(); i++) {
                ImageView image = new ImageView(getApplicationContext());

                // The view id equals the part's index in iconDetails.
                image.setId(i);
                image.setBackgroundResource(R.drawable.galromex_btn_keypad_background);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setAdjustViewBounds(true);

                // Base details are drawn with the current colors and details, others on their own
                if (iconDetails.get(i).isBase == 0) {
                    ClothingRenderer.renderInto(iconDetails.get(i), image);
                } else {
                    // A fresh renderer per icon, so a base icon shows the whole current design
                    // rather than the single part.
                    ClothingRenderer renderer = new ClothingRenderer();

                    renderer.setColors(colors);
                    renderer.setDetails(details);
                    renderer.removeUnusedColors();
                    renderer.showCurrentSvg(image);
                }

                views.add(image);
                image.setOnClickListener(new ClothingClickListener(this));
                area.addView(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_clothing);

        AppSettings.initialize(this).refreshLocale();

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
        titleView = (TextView) v.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleView);
        getSupportActionBar().setCustomView(v);

        // setTitle is overridden below and writes to titleView, so this call must come after
        // titleView is assigned.
        setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_design_clothing));

        designImage = (ImageView)findViewById(R.id.DesignClothingImageView);
        // extras must be present. Without ClothingID, only the type is taken and no stored
        // clothing is loaded.
        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("ClothingID")) {
            loadClothing(extras.getInt("ClothingID"), extras.getInt("ClothingTypeID"));
        } else {
            clothingTypeId = extras.getInt("ClothingTypeID");
        }

        // Runs after loading so that the renderer and swatches see the freshly filled lists.
        setupDesign();
        loadModelIcons();
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;

        menuItem = menu.add(Menu.NONE, R.id.DesignClothingHelpItem, Menu.NONE, AppStrings.initialize(this).getLocalizedString(R.string.Help));
        menuItem.setIcon(R.drawable.ic_menu_help);
        android.support.v4.view.MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.DesignClothingHelpItem:
                HelpDialogs.showHelp(this, R.string.DesignClothingHelp);
                break;
        }

        // The help item also falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
        // Both titles are set because the built-in title is hidden in favour of the custom view.
        titleView.setText(title);
    }
}
