/*
 * Backs a list of user profile rows: each row shows the profile's reshaped name in the app's
 * typeface and size, and reuses recycled views through a holder stored in the view tag. The
 * lastPosition field adds a slide animation: up from the bottom when the requested position is
 * higher than the last animated one, down from the top otherwise.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ChildRowAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at -2 and becomes -1 the first time row 0 is built. While it is negative, no row
     * animates. Example: getView(0) gives -1, getView(1) returns with no animation, a later
     * getView(0) animates up because 0 > -1, and lastPosition becomes 0.
     */
    private int lastPosition = -2;
    private List items;

    public ChildRowAdapter(Context context, List items)
    {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TitleHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row uses the layout's views but not parent-based
            // layout params.
            convertView = inflater.inflate(R.layout.child_row, null);

            holder = new TitleHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.ChildNameTextView);


            //Tag is used for storing the data and reusing it
            convertView.setTag(holder);
        } else {
            //Get already saved tag
            holder = (TitleHolder) convertView.getTag();
        }

        // Every item must be a UserProfile, or this cast throws.
        holder.textView.setText(AppStrings.getInstance().reshapeText(((UserProfile) items.get(position)).getName()));
        AppSettings.getInstance().applyTypefaceAndSize(holder.textView);
        // The first call for row 0 is only marked, and no animation runs.
        if (position == 0)
        {
            if (lastPosition == -2)
            {
                lastPosition = -1;
                return convertView;
            }
        }
        else
        {
            if (lastPosition < 0)
            {
                return convertView;
            }
        }

        Animation animation = position > lastPosition ? AnimationUtils.loadAnimation(context, R.anim.up_from_bottom)
                : AnimationUtils.loadAnimation(context, R.anim.down_from_top);

        convertView.startAnimation(animation);
        lastPosition = position;
        return convertView;
    }
}
