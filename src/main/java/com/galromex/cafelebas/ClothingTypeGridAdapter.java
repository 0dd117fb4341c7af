/*
 * Supplies grid cells that each render one group of clothing parts as a single image. getView
 * recycles rows through the ViewHolder stored as the view's tag. On every call it gives a new
 * ClothingRenderer the group and a fresh copy of currentColors, so each cell is drawn with the
 * colors current at that moment.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item is a List of ClothingPart, drawn together with the colors held in the static
 * currentColors.
 */
public class ClothingTypeGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List groups;

	public ClothingTypeGridAdapter(Context context, List details) {
		groups = details;
		inflater = LayoutInflater.from(context);

	}

	private int itemWidth;

	public int getItemWidth() {
		return itemWidth;
	}

	@Override
	public int getCount() {

		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	/**
	 * Shared by every instance and read on each getView, so it must be filled before the grid
	 * draws; a later change shows only in cells that are redrawn.
	 */
	public static List currentColors = new ArrayList();

	@Override
	public long getItemId(int position) {
		List details = (List) groups.get(position);
		// Uses the ID of the last part in the group, so every group must be non-empty or get
		// throws.
		return ((ClothingPart) details.get(details.size() - 1)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated and tagged only when no recycled view is passed in; otherwise its
		// tagged holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.clothing_type_detail_row,
					null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ClothingTypeDetailImageView);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Each row gets its own copy, so whatever removeUnusedColors removes leaves currentColors
		// untouched.
		List colors = new ArrayList();
		for (int j = 0; j < currentColors.size(); j++) {
			colors.add(currentColors.get(j));
		}
		List details = (List) groups.get(position);
		ClothingRenderer clothingRenderer = new ClothingRenderer();
		clothingRenderer.setColors(colors);
		clothingRenderer.setDetails(details);
		clothingRenderer.removeUnusedColors();
		clothingRenderer.showCurrentSvg(holder.imageView);
		return convertView;
	}
}
