/*
 * Hosts the app's main screens in a navigation drawer. Each selection replaces the content frame
 * with a DrawerItemFragment built for that item's id, retitles the action bar and records the
 * position. The activity, the instance and the action bar are published in static fields, and
 * other code can set pendingPosition to have onCreate or onResume switch to that item. Back
 * presses go first to the current screen's handler and otherwise open an exit dialog. While the
 * Stats preference is not true, creation starts a RefreshTask.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.LocalTime;

public class DrawerActivity extends android.support.v7.app.ActionBarActivity {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
    private TextView titleView;

    /**
     * Index into DrawerItem.items, not the item's id; onKeyDown maps it to an id.
     */
    int currentPosition = 0;
    /**
     * Position to show the next time onCreate or onResume runs; set back to null once applied.
     */
    public Integer pendingPosition = null;
    public static Activity activity;
    public static android.support.v7.app.ActionBar actionBar;
    /**
     * Set in onCreate; EventsActivity uses it to set the screen title.
     */
    public static DrawerActivity instance;

    CharSequence title;
    CharSequence initialTitle;

    /**
     * versionCode stays 0 if the package lookup fails. Null coordinates are concatenated as the
     * text null, so reportInstallDefault produces la=null&lo=null.
     */
    private void reportInstall(Double latitude, Double longitude) {
        int v = 0;
        try {
            v = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // UserSession.birthDate must be set before this runs; it is sent as epoch milliseconds
        // after toDateTime with a LocalTime built from 0.
        String statsUrl = "http://install.example:8091/Service/Install?" +
                "g=" + UserSession.userGenderId +
                "&b=" + UserSession.birthDate.toDateTime(new LocalTime(0)).getMillis() +
                "&al=" + Build.VERSION.SDK_INT +
                "&av=" + v +
                "&la=" + latitude +
                "&lo=" + longitude;

        TextFetcher fetcher = new TextFetcher(this, new StatsCallback(this), false);
        new ResendMessageTask(fetcher).execute(new String[]{statsUrl});
    }

    final void reportInstallDefault() {
        reportInstall(null, null);
    }

    /**
     * position indexes DrawerItem.items. For positions 2 and 5, a user tap also resets that
     * screen's state: the pending event for 2 and the list filter for 5. Calls from code, such as
     * refresh, keep that state. The fragment gets the item's id as ItemNumber, and the previous
     * position, not its id, as PreviousItemNumber.
     */
    public void selectItem(int position, boolean userAction) {
        switch (position) {
            case 2: if (userAction) AddClothingSetController.event = null; break;
            case 5: if (userAction) EventListController.setFilter(null, null, null, null, null); break;
        }

        DrawerItemFragment drawerItemFragment = new DrawerItemFragment();

        DrawerItemFragment.appContext = activity;

        Bundle bundle = new Bundle();

        bundle.putInt("ItemNumber", ((DrawerItem) DrawerItem.items.get(position)).getId());
        bundle.putInt("PreviousItemNumber", currentPosition);

        drawerItemFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, drawerItemFragment).commit();

        drawerList.setItemChecked(position, true);

        setTitle(((DrawerItem) DrawerItem.items.get(position)).getTitle());
        drawerLayout.closeDrawer(drawerList);

        // Updated last, so PreviousItemNumber above still carries the earlier position.
        currentPosition = position;
    }

    /**
     * Repopulates the drawer list, then shows the current item again without the user-tap resets.
     */
    public void refresh() {
        setupDrawerList();
        selectItem(currentPosition, false);
    }

    public void setupDrawerList() {
        DrawerItem.populate(this);

        DrawerAdapter adapter = new DrawerAdapter(this, DrawerItem.items);
        drawerList.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so that the toggle stays in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);
        // Set before selectItem runs below, since the screens it shows can reach the activity
        // through these static fields.
        activity = this;
        instance = this;

        AppSettings.initialize(this).refreshLocale();

        // initialTitle keeps the activity's own title, while title follows each selection.
        title = initialTitle = getTitle();

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerList = (ListView)findViewById(R.id.left_drawer);
        setupDrawerList();
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
        titleView = (TextView) v.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleView);
        getSupportActionBar().setCustomView(v);

        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.galromex_ic_navigation_drawer, R.string.OpenDrawer, R.string.CloseDrawer);

        drawerLayout.setDrawerListener(this.drawerToggle);
        // A pending position wins over the default. Position 4 is shown only on a fresh start,
        // because after a restore the fragment manager brings back the earlier fragment.
        if (pendingPosition != null) {
            this.selectItem(pendingPosition, false);
            pendingPosition = null;
        } else if (savedInstanceState == null) {
            this.selectItem(4, false);
        }

        // The drawer is opened on every creation, including after a restore.
        drawerLayout.openDrawer(Gravity.LEFT);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // While Stats is false or absent, the task starts on every creation.
        boolean installed = sharedPref.getBoolean("Stats", false);

        if (!installed) {
            new RefreshTask(this).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = true;

        // Returning true consumes the key. Screens 2 and 4 handle it first, and the exit dialog
        // appears only when their handler returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean discard;

            // currentPosition is turned into an item id here, so cases 2 and 4 are ids, not
            // positions.
            switch (((DrawerItem) DrawerItem.items.get(currentPosition)).getId()) {
                case 2:
                    discard = !AddClothingSetController.confirmDiscard();
                    break;
                case 4:
                    discard = !ClothingListManager.exitSelectionMode();
                    break;
                default:
                    discard = true;
            }

            if (discard) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(AppStrings.initialize(this).getLocalizedString(R.string.Exit));
                alertDialog.setMessage(AppStrings.initialize(this).getLocalizedString(R.string.ExitConfirmMessage));
                alertDialog.setPositiveButton(AppStrings.initialize(this).getLocalizedString(R.string.Yes), new ExitDialogListener(this));
                alertDialog.setNegativeButton(AppStrings.initialize(this).getLocalizedString(R.string.No), null);
                alertDialog.setNeutralButton(AppStrings.initialize(this).getLocalizedString(R.string.RateApp), new RateAppListener(this));
                alertDialog.create().show();
            }
        } else {
            r = super.onKeyDown(keyCode, event);
        }

        return r;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button that opens and closes the drawer; other items go to
        // the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after creation completes so that the drawer indicator matches any restored drawer
        // state.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Applies a position set while the activity was not in front, before the superclass resume
        // runs.
        if (pendingPosition != null) {
            this.selectItem(pendingPosition, false);
            pendingPosition = null;
        }

        super.onResume();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Kept in the field as well as shown in both the action bar and the custom title view.
        this.title = title;
        getSupportActionBar().setTitle(this.title);
        this.titleView.setText(this.title);
    }
}
