/*
 * Binds ClothingSetDetail entries to rows showing the reshaped clothing title and its image from
 * ClothingRenderer, reusing rows through a ClothingSetDetailHolder tag. Row entry animation
 * follows the same scheme as ClothingSetAdapter: nothing animates until row 0 has been bound
 * twice, then each bind slides up or down relative to the last animated position.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ClothingSetDetailAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	/**
	 * -2 until row 0 is first bound, -1 after that, then the last animated position.
	 */
	private int lastPosition = -2;
	
	private Context context;
	
	public ClothingSetDetailAdapter(Context con, List items) {
		this.items = items;
		this.context = con;
		inflater = LayoutInflater.from(con);
	}

	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		
		ClothingSetDetailHolder holder;
		
		if (view == null) 
		{
		   	view = inflater.inflate(R.layout.clothing_set_detail_row, null);
		   	
	    	holder = new ClothingSetDetailHolder();
			holder.title = (TextView) view.findViewById(R.id.ClothingTitleTextView);		
			holder.image = (ImageView) view.findViewById(R.id.ClothingImageView);	

			view.setTag(holder);
		}
		else 
		{
      		holder = (ClothingSetDetailHolder) view.getTag();      		    	
		}
		
		holder.title.setText(AppStrings.getInstance().reshapeText(((ClothingSetDetail) items.get(position)).getTitle()));
		
		ClothingRenderer renderer=new ClothingRenderer();
        renderer.showImagedClothing(((ClothingSetDetail)items.get(position)).getClothingId(),context,holder.image);	        

		//Apply settings to the TextView
        AppSettings settings=AppSettings.getInstance();
        // Typeface and size are reapplied on every bind, so recycled rows pick up the current
        // settings.
        settings.applyTypefaceAndSize(holder.title);
			
		if(position == 0 )
		{
			if(lastPosition == -2)
			{
			lastPosition = -1;
			return view;
			}
			else
			{
				//Animation
			    Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
		        view.startAnimation(animation);
		        lastPosition = position;
		        
		        return view;
			}
		}
		
		if(lastPosition < 0)
		{
			return view;
		}
		
		//Animation
	    Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastPosition = position;
	        	
		return view;
	}

}
