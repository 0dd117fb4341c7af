/*
 * In-app purchase screen for the full version. onCreate sets up the localized text, a progress
 * dialog that cannot be cancelled, and the buy and activate buttons, whose listeners are given
 * this activity. The static billingUtil must be set before pay or payNext runs; onActivityResult
 * passes purchase results to its helper, and onDestroy disposes it and clears the field.
 * canStartPayment checks that the store app is installed and offers to install it otherwise.
 * finishWithSuccess rebuilds the drawer menu before closing.
 */
package com.galromex.cafelebas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PaymentActivity extends android.support.v7.app.ActionBarActivity {

    static AppStrings localizer;
    private static AppSettings viewStyler;
    /**
     * Shared static manager. It is null whenever this screen is not alive, because onDestroy
     * clears it.
     */
    public static BillingManager billingUtil = null;


    private TextView titleBarTextView;

    ProgressDialog progressDialog;

    /**
     * DrawerActivity.instance must exist, because its drawer list is rebuilt before this screen
     * closes.
     */
    final void finishWithSuccess(){
        DrawerActivity.instance.setupDrawerList();
        finish();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. The dialog is shown
     * without waiting, so false returns at once; Yes goes to PaymentInstallListener, and No only
     * closes the dialog.
     */
    final boolean canStartPayment() {
        // Check if Bazaar is installed
        boolean bInstalled = true;
        PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // Show an alert: Bazaar is not installed.
            bInstalled = false;
            AlertDialog.Builder adb = new AlertDialog.Builder(PaymentActivity.this);
            adb.setTitle(localizer.getLocalizedString(R.string.BazaarNotInstalledTitle));
            adb.setMessage(localizer.getLocalizedString(R.string.BazaarNotInstalledMessage));
            adb.setNegativeButton(localizer.getLocalizedString(R.string.No), null);
            adb.setPositiveButton(localizer.getLocalizedString(R.string.Yes), new PaymentInstallListener(this));
            adb.create().show();
        }

        return bInstalled;
    }

    final void pay(){
        // The result handler is given this activity.
        billingUtil.launchPurchaseFlow(new PaymentResultHandler(this));
    }

    final void payNext(){
        // Asks the store, without waiting, for the items the user already owns; the answer goes to
        // RestoreResultHandler.
        billingUtil.queryInventoryAsync(new RestoreResultHandler(this));
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    Log.d("CafeLebas", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

	    // Pass on the activity result to the helper for handling
	    if (!billingUtil.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
	        // not handled, so handle it ourselves
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    else {
	        Log.d("CafeLebas", "onActivityResult handled by IABUtil.");
	    }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // localizer is static, so it holds the strings of the most recently created instance.
        localizer = AppStrings.initialize(this);
		viewStyler = AppSettings.initialize(this);

        viewStyler.refreshLocale();


        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_title, null);
        titleBarTextView = (TextView)v.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleBarTextView);

        getSupportActionBar().setCustomView(v);
        setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_payment));
		
        TextView fullVersionTextView = (TextView)findViewById(R.id.FullVersionTextView);
		fullVersionTextView.setText(localizer.getLocalizedString(R.string.FullVersionMessage));

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(localizer.getLocalizedString(R.string.PleaseWait));
        progressDialog.setMessage(localizer.getLocalizedString(R.string.PleaseWait));
        progressDialog.setCancelable(false);

        Button buyButton = (Button)findViewById(R.id.BuyNowButton);
		buyButton.setText(localizer.getLocalizedString(R.string.BuyNow));
        buyButton.setOnClickListener(new PaymentClickListener(this));

        Button restoreButton = (Button)findViewById(R.id.ActivateButton);
        restoreButton.setText(localizer.getLocalizedString(R.string.Activate));
        restoreButton.setOnClickListener(new PaymentNextClickListener(this));
		
		viewStyler.applyTypefaceAndSize(fullVersionTextView);
        viewStyler.applyTypeface(buyButton);
        viewStyler.applyTypeface(restoreButton);
    }

    @Override
    @SuppressLint("InlinedApi")
    public boolean onCreateOptionsMenu (Menu menu){
        MenuItem item = menu.add(Menu.NONE, R.id.PaymentHelpItem, Menu.NONE, localizer.getLocalizedString(R.string.Help));
        item.setIcon(R.drawable.ic_menu_help);
        // 2 is the value of MenuItem.SHOW_AS_ACTION_ALWAYS, so the help item always shows in the
        // action bar.
        android.support.v4.view.MenuItemCompat.setShowAsAction(item, 2);
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public void onDestroy() {
		super.onDestroy();
		if (billingUtil != null)
			billingUtil.dispose();
		// A disposed manager has no helper left: the next visit builds a new one.
		billingUtil = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
        case R.id.PaymentHelpItem:
            HelpDialogs.showHelp(this, R.string.PaymentHelp);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
        titleBarTextView.setText(title);
    }
}
