/*
 * Binds a list of Clothing objects to the cells of a GridViewCompat, reusing inflated cells
 * through a ClothingItemHolder stored as the view's tag. Each bind sizes the cell to itemWidth by
 * itemHeight, copies the grid's checked state in multiple choice mode, sets the reshaped title,
 * draws the image with ClothingRenderer and picks a state icon from the state ID. setItemSize and
 * setAnimate only change fields that getView reads, so cells already on screen keep their old size
 * until they are rebound. When animate is on, each bind plays one of four entry animations chosen
 * at random.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter for a GridViewCompat of Clothing cells; in multiple choice mode it shows each cell's
 * checked state.
 */
public class ClothingGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the caller's list in the constructor; the adapter keeps that same list, so
     * changes to it show once the grid rebinds.
     */
    private List items = new ArrayList();
    private int itemWidth,itemHeight;
    /**
     * Unboxed in getView, so it must not be set to null.
     */
    private Boolean animate=false;
    
    /**
     * Initialises the array and Context variables
     */
    public ClothingGridAdapter(Context c,Activity act,List _items){
    	context=c;
    	// Default cell size, written into the layout params in pixels, until setItemSize replaces
    	// it.
    	itemWidth=100;
    	itemHeight=140;
    	items=_items;
    }
    
    public  int getItemWidth()
    {
    	return itemWidth;
    }
    
    public void setItemSize(int width, int height)
    {
    	itemWidth=width;
    	itemHeight=height;
    }
    
    public void setAnimate(Boolean animate){
    	this.animate=animate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i){
    	return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int i, View view, ViewGroup parent) {
    	View gridItem=view;
    	ClothingItemHolder holder=null;
    	if (gridItem==null)
    	{
    		// A new cell is inflated against the parent for its layout params but not attached;
    		// the grid attaches it.
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridItem = inflater.inflate(R.layout.clothing_item_grid,parent,false);
            holder=new ClothingItemHolder();
            holder.layout=(CheckedLinearLayout)gridItem.findViewById(R.id.ClothingItemLinearLayout);
            holder.title=(TextView)gridItem.findViewById(R.id.ClothingItemGridTextView);
            holder.image=(ImageView)gridItem.findViewById(R.id.ClothingImageView);
            holder.stateIcon=(ImageView)gridItem.findViewById(R.id.ClothingStateImageView);
            
            //Apply settings to the TextView
            AppSettings settings=AppSettings.getInstance();
            // Typeface and size are applied only when a cell is created, so a recycled cell keeps
            // the settings it got then.
            settings.applyTypefaceAndSize(holder.title);
            
    	}
    	else
    	{
    		holder=(ClothingItemHolder)gridItem.getTag();
    	}
        
    	// The cast requires the adapter to be set on a GridViewCompat; any other parent throws
    	// ClassCastException.
    	GridViewCompat gridViewCompat=(GridViewCompat)parent;
    	if (gridViewCompat.getChoiceMode()==ListView.CHOICE_MODE_MULTIPLE)
    	{
    		//Handling selected items
    		SparseBooleanArray checked = gridViewCompat.getCheckedItemPositions();
            // Cleared first because a recycled cell may still show the checked state of the
            // position it held before.
            holder.layout.setChecked(false);
	        if (checked != null && checked.get(i)){
	            holder.layout.setChecked(true);
	        }
        
    	}
        //Setting the size of the items
        holder.layout.getLayoutParams().height=itemHeight;
        holder.layout.getLayoutParams().width=itemWidth;
        holder.title.setText(AppStrings.initialize(context).reshapeText(((Clothing)items.get(i)).getTitle()));
        ClothingRenderer renderer=new ClothingRenderer();
        renderer.showClothing(((Clothing)items.get(i)).getId(),((Clothing)items.get(i)).getImagedClothing(),context,holder.image);
        
        // State IDs 1 to 6 each pick a state icon; any other value sets none.
        switch (((Clothing)items.get(i)).getStateId()){
        	case 1: holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_state_ready)); break;
        	case 2: holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_state_washing)); break;
        	case 3: holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_state_iron)); break;
        	case 4: holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_state_laundry)); break;
        	case 5: holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_state_repair)); break;
        	case 6: holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_state_unusable)); break;
        }
        
        // Set after binding; for a recycled cell this is the same holder read back above.
        gridItem.setTag(holder);
       
        // Runs on every bind, so cells also animate when they scroll back into view.
        if (animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	// nextInt(4) yields 0 to 3, so r+1 is 1 to 4; for example r=1 gives case 2 and
        	// slide_in_bottom.
        	int r=new Random().nextInt(4);
        	Animation animation;
        	switch (r+1) {
			case 1:
				animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
				break;
			case 2:
				animation= AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
				break;
			case 3:
				animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
				break;
			case 4:
				animation= AnimationUtils.loadAnimation(context, R.anim.fade_in);
				break;
			default:
		         animation= AnimationUtils.loadAnimation(context, R.anim.fade_in);
				break;
			}
            gridItem.startAnimation(animation);
        }
        
        return gridItem;
    }

}
