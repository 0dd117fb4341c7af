/*
 * Shows one localized sample sentence twice, once as stored and once after ArabicShaper.shapeText,
 * each in a text view styled by AppSettings and wired to its own click listener built with this
 * activity. The action bar's own title is hidden and replaced by an inflated custom view, which
 * the setTitle override keeps in sync.
 */
package com.galromex.cafelebas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ReshapeModeActivity extends android.support.v7.app.ActionBarActivity {

	TextView reshapeMode1TextView;
	TextView reshapeMode3TextView;
	AppSettings fontHelper;
	AppStrings stringHelper;
	private TextView actionBarTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reshape_mode);
		
		fontHelper = AppSettings.initialize(this);
		stringHelper = AppStrings.initialize(this);
		
		fontHelper.refreshLocale();
		
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title,null);
		actionBarTitleView = (TextView)view.findViewById(R.id.TitleBarTextView);
		AppSettings.initialize(this).applyTypefaceAndSize(actionBarTitleView);
		getSupportActionBar().setCustomView(view);
		// Must run after actionBarTitleView is assigned above, because the setTitle override
		// writes the text into that view.
		setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_reshape_mode));
		
		reshapeMode1TextView = (TextView)findViewById(R.id.ReshapeMode1TextView);
		fontHelper.applyTypefaceAndSize(reshapeMode1TextView);
		
		reshapeMode1TextView.setText(getString(R.string.ISeeThisWell));
		reshapeMode1TextView.setOnClickListener(new ReshapeStyleOneListener(this));
		
		reshapeMode3TextView = (TextView)findViewById(R.id.ReshapeMode3TextView);
		
		fontHelper.applyTypefaceAndSize(reshapeMode3TextView);
		
		// Same resource string as the first view, passed through the shaper, so the two views
		// differ only in shaping.
		reshapeMode3TextView.setText(ArabicShaper.shapeText(getString(R.string.ISeeThisWell)));
		reshapeMode3TextView.setOnClickListener(new ReshapeStyleThreeListener(this));
	}

	@Override
	public void setTitle(CharSequence title) {
		
		getSupportActionBar().setTitle(title);
		// The action bar's own title display is turned off in onCreate, so this custom view is
		// what actually shows the text.
		actionBarTitleView.setText(title);
	}
}
