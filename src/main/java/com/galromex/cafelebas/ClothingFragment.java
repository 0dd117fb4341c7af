package com.galromex.cafelebas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the swipe view: a clothing's title and its picture (photo or design).
 */
public class ClothingFragment extends android.support.v4.app.Fragment {

	private Clothing clothing;

	public ClothingFragment() {
	}

	public void setClothing(Clothing clothing) {
		this.clothing = clothing;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_clothing, container, false);
		// A page the platform made again after a restart has no clothing.
		if (clothing != null) {
			TextView title = (TextView) view.findViewById(R.id.ClothingFragmentTitleTextView);
			AppSettings.getInstance().applyTypefaceAndSize(title);
			title.setText(AppStrings.getInstance().reshapeText(clothing.getTitle()));
			new ClothingRenderer().showImagedClothing(clothing.getId(), getActivity(),
					(ImageView) view.findViewById(R.id.ClothingFragmentImageView));
		}
		return view;
	}
}
