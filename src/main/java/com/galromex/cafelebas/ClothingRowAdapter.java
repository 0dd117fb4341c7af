/*
 * Builds list rows for clothing items and reuses recycled rows through a ClothingRowHolder stored
 * in the row's tag. It sets each row's title, image, font and check box state on every bind.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds a list of Clothing to rows showing a reshaped title and an image; every element of
 * items must be a Clothing.
 */
public class ClothingRowAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    /**
     * Starts at -2. The first getView for position 0 sets it to -1, and after a later position 0
     * it records each position drawn. Example: calls for positions 0, 1, 0, 2 leave it at -1, -1,
     * 0, 2.
     */
    private int lastPosition = -2;

    /**
     * activity is accepted but not kept; context supplies the inflater and the image loading.
     */
    public ClothingRowAdapter(Context context, Activity activity, List items) {
        this.items = items;
        this.context = context;
        this.inflater =  LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the row ID, so IDs follow list order rather than the items.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View rowView, ViewGroup parent) {

        ClothingRowHolder holder = null;
        // A new row is inflated once and its views are cached in a holder in its tag; recycled
        // rows reuse that holder.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.what_to_do_clothing_row, null);
            holder = new ClothingRowHolder();
            holder.title = (TextView) rowView.findViewById(R.id.ClothingTitleTextView);
            holder.image = (ImageView) rowView.findViewById(R.id.ClothingImageView);

            rowView.setTag(holder);
        } else {
            holder = (ClothingRowHolder) rowView.getTag();
        }

        // Each item is cast to Clothing, and its title passes through reshapeText before display.
        holder.title.setText(AppStrings.getInstance().reshapeText(
				((Clothing)items.get(position)).getTitle()));

        // The image is loaded by the clothing's ID on every bind, so a recycled row shows this
        // item's image.
        new ClothingRenderer().showImagedClothing(((Clothing)items.get(position)).getId(), context, holder.image);

        AppSettings.getInstance().applyTypefaceAndSize(holder.title);
        // The box shows the list's choice state, so a recycled row never keeps another row's tick.
        ((CheckBox) rowView.findViewById(R.id.SelectCheckBox)).setChecked(parent instanceof ListView && ((ListView) parent).isItemChecked(position));
        
        // Every branch returns the same row; only lastPosition differs.
        if (position == 0 && lastPosition == -2) {
            lastPosition = -1;
            return rowView;
        }
        else if (position != 0 && lastPosition < 0)
            return rowView;
        else
            lastPosition = position;

        return rowView;
    }
}
