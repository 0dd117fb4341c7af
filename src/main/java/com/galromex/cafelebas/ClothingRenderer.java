/*
 * Builds a garment's SVG by inserting detail SVG fragments into a base detail and color codes into
 * {TAG} placeholders, using asset-database rows and raw-resource templates named "c" plus the
 * detail id. loadClothing or loadDefaultClothing fill the shared details and colors lists, callers
 * edit them, and saveClothing writes them back and drops the cached render. showClothing reads a
 * cached .clo file or rebuilds it from the database, and the show methods pass the string to the
 * SVG parser for an ImageView.
 */
package com.galromex.cafelebas;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one clothing's details (ClothingPart) and colors (ClothingColor) in raw Lists, so every
 * read casts. The getters and setters share these lists rather than copying them.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClothingRenderer {
    /**
     * Shared ClothingColor entries; initDefaultDetails also uses this list as scratch space and
     * clears it.
     */
    List colors = new ArrayList();
    /**
     * ClothingPart entries in query order, base parts first because both loading queries sort by
     * isBase descending.
     */
    List details = new ArrayList();

    /**
     * Replaces both lists with one clothing's stored parts and colors. Any exception, such as a
     * missing row or resource, is only printed and can leave the lists partly filled.
     */
    public void loadClothing(int clothingID, Context context) {
        DatabaseHolder d = new DatabaseHolder();
        try {
            // Runs before the clears because it uses the colors list as scratch; a clothing with
            // no stored parts gets its default rows first, so the queries below find them.
            initDefaultDetails(clothingID, context);
            details.clear();
            colors.clear();
            Cursor c = AssetDatabase
                    .queryWithArgs(
                            context,
                            "SELECT ClothingDetail.ClothingTypeDetailID, ClothingTypeDetail.isBase, DetailType.ID AS DetailTypeID, DetailType.Title AS DetailTypeTitle, ClothingTypeDetail.Title FROM Clothing INNER JOIN ClothingDetail ON Clothing.ID = ClothingDetail.ClothingID INNER JOIN ClothingType ON Clothing.ClothingTypeID = ClothingType.ID INNER JOIN ClothingTypeDetail ON ClothingDetail.ClothingTypeDetailID = ClothingTypeDetail.ID AND ClothingType.ID = ClothingTypeDetail.ClothingTypeID INNER JOIN DetailType ON ClothingTypeDetail.DetailTypeID = DetailType.ID WHERE Clothing.ID=? ORDER BY ClothingTypeDetail.isBase DESC",
                            new String[] { clothingID + "" }, d);
            while (c.moveToNext()) {
                // Columns map to id, isBase, detail type id, detail type title and detail title;
                // the SVG is the raw resource named "c" plus the detail id, for example c42 for
                // detail 42.
                details.add(new ClothingPart(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), FileUtils.readRawResource(context.getResources().getIdentifier(
                        "c" + c.getInt(0), "raw", context.getPackageName()
                ), context)));
            }
            c.close();
            // The database handle kept in the holder is closed after each query, before the holder
            // is reused for the next one.
            d.database.close();

            c = AssetDatabase
                    .queryWithArgs(
                            context,
                            "SELECT ClothingColor.ColorTag, ClothingColor.ColorCode FROM ClothingColor WHERE ClothingColor.ClothingID=?",
                            new String[] { clothingID + "" }, d);
            while (c.moveToNext()) {
                colors.add(new ClothingColor(c.getString(0), c
                        .getString(1)));
            }
            c.close();
            d.database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces this clothing's stored rows with the current lists: every detail and color row is
     * deleted, then each list entry is inserted again.
     */
    public void saveClothing(int clothingID, Context context) {
        AssetDatabase.executeWithArgs(context, "DELETE FROM ClothingDetail WHERE ClothingID=?", new Object[] { clothingID });
        AssetDatabase.executeWithArgs(context, "DELETE FROM ClothingColor WHERE ClothingID=?", new Object[] { clothingID });

        for (int i = 0; i < details.size(); i++) {
            AssetDatabase.executeWithArgs(
                    context,
                    "INSERT INTO ClothingDetail (ClothingID, ClothingTypeDetailID) VALUES (?,?)",
                    new Object[] { clothingID, ((ClothingPart) details.get(i)).getId() });
        }
        for (int i = 0; i < colors.size(); i++) {
            AssetDatabase.executeWithArgs(
                    context,
                    "INSERT INTO ClothingColor (ClothingID, ColorTag, ColorCode) VALUES (?,?, ?)",
                    new Object[] { clothingID, ((ClothingColor) colors.get(i)).getTag(), ((ClothingColor) colors.get(i)).getCode() });
        }

        // Drop the cached SVG so it is rebuilt on the next display
        try {
            // The name "clo" + id + ".clo", for example clo7.clo, matches the file showClothing
            // reads; a failed deletion is only printed.
            FileUtils.deleteFile(context, "clo" + clothingID + ".clo");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Drops colors whose tag occurs in no part's SVG, then adds template defaults for tags the
     * current parts need but the list lacks, so swapping parts keeps colors still in use and gains
     * new ones.
     */
    public void removeUnusedColors() {
        for (int i = 0; i < colors.size(); i++) {
            String tag = ((ClothingColor) colors.get(i)).tag;
            boolean found = false;
            for (int j = 0; j < details.size(); j++) {
                // The match is a substring test over the whole template, including its color
                // section where the tag is declared.
                if (((ClothingPart) details
                        .get(j)).getSvg().contains(tag)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                colors.remove(i);
                // Steps back so the element shifted into slot i is checked as well.
                i--;
            }
        }
        for (int i = 0; i < details.size(); i++) {
            // Only missing tags are added, so kept colors retain their edited codes.
            collectColors((ClothingPart) details.get(i), colors);
        }
    }

    /**
     * Takes the first part with isBase 1 as the template, inserts each non-base part's SVG at its
     * {placeholder}, then replaces each {TAG} with its code. Parts go in before colors so tags
     * inside inserted fragments are colored too: base "<g>{P}</g>", part "<path fill='{A}'/>" and
     * color A=#FF0000 give "<g><path fill='#FF0000'/></g>". With no base part the result is empty.
     */
    public String buildSvgString() {
        String base = "";

        for (int i = 0; i < details.size(); i++) {
            if (((ClothingPart) details.get(i)).getIsBase() == 1) {
                base = ((ClothingPart) details.get(i)).getSvg();
                break;
            }
        }
        for (int i = 0; i < details.size(); i++) {
            if (((ClothingPart) details.get(i)).getIsBase() == 0) {
                // String.replace substitutes every occurrence; a placeholder with no matching part
                // stays in the text as written.
                base = base.replace(
                        "{" + ((ClothingPart) details.get(i)).getPlaceholder() + "}",
                        ((ClothingPart) details.get(i)).getSvg());
            }
        }
        for (int i = 0; i < colors.size(); i++) {
            base = base.replace(
                    "{" + ((ClothingColor) colors.get(i)).getTag() + "}",
                    ((ClothingColor) colors.get(i)).getCode());
        }
        return base;
    }

    /**
     * Returns the parsed code of tag BCOLOR0, or black when that tag is absent; Color.parseColor
     * throws on a code it cannot parse.
     */
    public int getBodyColor() {
        int res = Color.BLACK;

        for (int i = 0; i < colors.size(); i++) {
            if (((ClothingColor) colors.get(i)).getTag().equals("BCOLOR0")) {
                res = Color.parseColor(((ClothingColor) colors.get(i)).getCode());
                break;
            }
        }

        return res;
    }

    /**
     * Sets every color whose tag starts with B to the given color as #RRGGBB; masking drops alpha,
     * so 0xFF336699 becomes #336699. An empty tag makes charAt throw.
     */
    public void applyBodyColor(int color) {
        for (int i = 0; i < colors.size(); i++) {
            if (((ClothingColor) colors.get(i)).getTag().charAt(0) == 'B') {
                ((ClothingColor) colors.get(i)).setCode(String.format("#%06X",
                        (0xFFFFFF & color)));
            }
        }
    }

    /**
     * Seeds a clothing that has no ClothingDetail rows with its type's IsDefault=1 details and the
     * default colors from their templates; a clothing that already has rows is left alone.
     */
    private void initDefaultDetails(int clothingID, Context context) {
        DatabaseHolder d = new DatabaseHolder();
        Cursor c = AssetDatabase.queryWithArgs(context, "SELECT ID FROM ClothingDetail WHERE ClothingID=?", new String[] { clothingID + "" }, d);
        if (!c.moveToFirst()) {
            c.close();
            d.database.close();
            c = AssetDatabase.queryWithArgs(context,
                    "SELECT ClothingTypeID FROM Clothing WHERE ID=?",
                    new String[] { clothingID + "" }, d);
            // Assumes the Clothing row exists; without it getInt fails on the empty cursor.
            c.moveToFirst();
            int clothingTypeID = c.getInt(0);
            c.close();
            d.database.close();
            // The colors field is emptied to collect defaults, written out below and emptied
            // again, so whatever it held before is lost.
            colors.clear();
            c = AssetDatabase
                    .queryWithArgs(
                            context,
                            "SELECT ID FROM ClothingTypeDetail WHERE ClothingTypeID=? AND IsDefault=1",
                            new String[] { clothingTypeID + "" }, d);
            while (c.moveToNext()) {
                AssetDatabase.executeWithArgs(context,
                        "INSERT INTO ClothingDetail (ClothingID, ClothingTypeDetailID) VALUES (?,?)", new Object[] { clothingID, c.getInt(0) });
                // This throwaway part only carries template text for collectColors; its other
                // fields are unused.
                collectColors(
                        new ClothingPart(0, 0, 0, "", "", FileUtils.readRawResource(
                                context.getResources().getIdentifier(
                                        "c" + c.getInt(0),
                                        "raw", context.getPackageName()
                                ),
                                context)), colors);
            }
            c.close();
            d.database.close();
            for (int i = 0; i < colors.size(); i++) {
                AssetDatabase.executeWithArgs(context,
                        "INSERT INTO ClothingColor (ClothingID, ColorTag, ColorCode) VALUES (?,?, ?)",
                        new Object[] { clothingID, ((ClothingColor) colors.get(i)).getTag(), ((ClothingColor) colors.get(i)).getCode() });
            }
            colors.clear();
        } else {
            c.close();
            d.database.close();
        }
    }

    /**
     * Fills the lists with a clothing type's default parts and their template colors without
     * writing to the database; a non-null bodyColor is then applied to every B-prefixed tag.
     */
    public void loadDefaultClothing(int clothingTypeID, Integer bodyColor, Context context) {
        DatabaseHolder d = new DatabaseHolder();
        details.clear();
        colors.clear();
        try {
            Cursor c = AssetDatabase
                    .queryWithArgs(
                            context,
                            "SELECT ClothingTypeDetail.ID, ClothingTypeDetail.isBase, DetailType.ID AS DetailTypeID, DetailType.Title AS DetailTypeTitle, ClothingTypeDetail.Title FROM ClothingTypeDetail INNER JOIN DetailType ON ClothingTypeDetail.DetailTypeID = DetailType.ID WHERE ClothingTypeDetail.IsDefault=1 AND ClothingTypeDetail.ClothingTypeID=? ORDER BY ClothingTypeDetail.IsBase DESC",
                            new String[] { clothingTypeID + "" }, d);
            while (c.moveToNext()) {
                ClothingPart p = new ClothingPart(
                        c.getInt(0), c
                                .getInt(1),
                        c.getInt(2), c
                        .getString(3),
                        c.getString(4),
                        FileUtils.readRawResource(
                                context.getResources().getIdentifier(
                                        "c" + c.getInt(0), "raw", context.getPackageName()
                                ), context));
                // Earlier parts win on duplicate tags, and the sort puts the base part first.
                collectColors(
                        p, colors);
                details.add(p);
            }
            c.close();
            d.database.close();
            if (bodyColor != null) {
                applyBodyColor(bodyColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An image value of 1 shows a JPEG named by id under ClothingImageActivity.imagesPath; any
     * other value renders the SVG. RGB_565 uses two bytes a pixel instead of four and keeps no
     * alpha.
     */
    public void showClothing(int clothingID, int image, Context context,
                             ImageView img) {
        String svg = "";
        if (image == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory
                    .decodeFile(
                            ClothingImageActivity.imagesPath
                                    + clothingID + ".jpg",
                            options
                    );
            img.setImageBitmap(bmp);
        } else {
            // The rendered SVG is cached in a .clo file; rebuild it from the database when missing
            try {
                // A missing file triggers loadClothing, which overwrites the shared lists, and the
                // rebuilt string is written back for later calls.
                svg = FileUtils.readFile(context, "clo" + clothingID + ".clo");
            } catch (FileNotFoundException e1) {
                loadClothing(clothingID, context);
                svg = buildSvgString();
                if (svg.trim().equalsIgnoreCase("")) {
                    img.setImageDrawable(new ColorDrawable(Color.WHITE));
                    return;
                }

                FileUtils.writeFile(context, "clo" + clothingID
                        + ".clo", svg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // finally runs on every path, including after the return above, so this check also
                // covers a read that failed with another exception and left svg empty.
                if (svg.equalsIgnoreCase("")) {
                    img.setImageDrawable(new ColorDrawable(Color.WHITE));
                    return;
                }
                SVG svgImg = SVGParser.getSVGFromString(svg);
                // Picture drawables are not drawn by hardware-accelerated canvases on older
                // versions, so the view is given a software layer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                img.setImageDrawable(svgImg.createPictureDrawable());
            }
        }
    }

    /**
     * Looks up whether the clothing is shown as a photo and displays it; when the Clothing row is
     * missing it calls Clothing.deleteOrphans and leaves the view unchanged.
     */
    public void showImagedClothing(int clothingID, Context context,
                                   ImageView img) {
        DatabaseHolder d = new DatabaseHolder();
        Cursor c = AssetDatabase.queryWithArgs(context, "SELECT ImagedClothing FROM Clothing WHERE ID=?", new String[] { clothingID + "" }, d);
        if (!c.moveToFirst()) {
            c.close();
            d.database.close();
            Clothing.deleteOrphans(context);
        } else {
            int image = c.getInt(0);
            c.close();
            d.database.close();
            showClothing(clothingID, image, context, img);
        }
    }

    /**
     * Renders the in-memory lists directly, so unsaved edits show; no cache file is read or
     * written.
     */
    public void showCurrentSvg(ImageView img) {
        String svg = buildSvgString();
        if (svg.equals("")) {
            img.setImageDrawable(new ColorDrawable(Color.WHITE));
            return;
        }
        SVG svgImg = SVGParser.getSVGFromString(svg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        img.setImageDrawable(svgImg.createPictureDrawable());
    }

    /**
     * Renders one part alone: its preview SVG is filled with the default colors from the color
     * section of its getSvg template, not of the preview.
     */
    public static void renderInto(ClothingPart p, ImageView into) {
        String svg = p.getPreviewSvg();
        List tmpColors = new ArrayList();
        collectColors(p, tmpColors);
        for (int i = 0; i < tmpColors.size(); i++) {
            svg = svg
                    .replace("{" + ((ClothingColor) tmpColors.get(i)).getTag()
                                    + "}",
                            ((ClothingColor) tmpColors.get(i)).getCode()
                    );
        }
        if (svg.equals("")) {
            into.setImageDrawable(new ColorDrawable(Color.WHITE));
            return;
        }
        SVG svgImg = SVGParser.getSVGFromString(svg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            into.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        into.setImageDrawable(svgImg.createPictureDrawable());
    }

    // Reads KEY="value" entries after "COLORS SECTION" until the END key, adding tags not yet present
    private static void collectColors(ClothingPart p, List into) {
        // Adding 15 skips "COLORS SECTION" (14 characters) plus one separator. For ` A="#FF0000"`,
        // valueStart lands one past the opening quote, giving #FF0000. Values must be non-empty,
        // because the closing-quote search starts one character in. With no marker the scan starts
        // at 14, and with no END key substring eventually throws.
        int keyStart = p.getSvg().indexOf("COLORS SECTION") + 15;
        // Each pass reads one pair, then keyStart moves past the closing quote; keys are trimmed,
        // so spaces or line breaks between entries are allowed.
        while (true) {
            int equalsIndex = p.getSvg().indexOf("=", keyStart + 1);
            String key = p.getSvg().substring(keyStart, equalsIndex).trim();
            if (key.equals("END"))
                break;

            int valueStart = equalsIndex + 2;
            int valueEnd = p.getSvg().indexOf("\"", valueStart + 1);
            String value = p.getSvg().substring(valueStart, valueEnd).trim();
            keyStart = valueEnd + 1;

            boolean found = false;
            for (int j = 0; j < into.size(); j++) {
                if (((ClothingColor) into.get(j)).tag.equals(key)) {
                    found = true;
                    break;
                }
            }
            // Only the first occurrence of a tag is added; an existing entry, with its possibly
            // edited code, is never replaced.
            if (!found)
                into.add(new ClothingColor(key, value));
        }
    }

    public List getColors() {
        return colors;
    }

    public void setColors(List colors) {
        this.colors = colors;
    }

    public List getDetails() {
        return details;
    }

    public void setDetails(List details) {
        this.details = details;
    }
}
