package com.galromex.cafelebas;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The clothes one page each, swiped sideways; opens at the extra "position" (default the first).
 * The list comes through the static clothings, set by the opener.
 */
public class ClothingsSwipeActivity extends android.support.v7.app.ActionBarActivity {

	static List<Clothing> clothings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clothings_swipe);
		AppSettings.initialize(this).refreshLocale();
		setTitle(AppStrings.initialize(this).getLocalizedString(R.string.DrawerWhatClothingsIHave));

		ClothingPagerAdapter adapter = new ClothingPagerAdapter(getSupportFragmentManager());
		adapter.setClothings(clothings.toArray(new Clothing[clothings.size()]));
		ViewPager pager = (ViewPager) findViewById(R.id.ClothingsViewPager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
