/*
 * Lists every event type from the asset database, ordered by ID, beneath a button wired to
 * NewEventTypeClickListener. loadEventTypes can be called again to rebuild the list from scratch.
 */
package com.galromex.cafelebas;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EventTypesActivity extends android.support.v7.app.ActionBarActivity {
    private ListView typesList;
    private Button addButton;
    private TextView titleView;
    private AppSettings fontHelper;
    AppStrings localizedStrings;
    EditText titleEditText;
    private List eventTypes = new ArrayList<EventType>();

    /**
     * Clears the list, reads ID, Title, IsSystem and IsVisible for each type, then attaches a new
     * adapter. Because of the clear, repeated calls never duplicate rows.
     */
    final void loadEventTypes() {
        DatabaseHolder databaseHolder = new DatabaseHolder();
        Cursor cursor;

        eventTypes.clear();

        cursor = AssetDatabase.query(this, "SELECT ID, Title, IsSystem, IsVisible FROM EventType ORDER BY ID", databaseHolder);

        while (cursor.moveToNext()) {
            eventTypes.add(new EventType(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
        }

        cursor.close();
        databaseHolder.database.close();

        EventTypeAdapter adapter = new EventTypeAdapter(this, eventTypes);
        typesList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_types);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
        titleView = (TextView) v.findViewById(R.id.TitleBarTextView);
        AppSettings.initialize(this).applyTypefaceAndSize(titleView);
        getSupportActionBar().setCustomView(v);

        // Must follow the assignment of titleView, since the overridden setTitle writes to it.
        setTitle(AppStrings.initialize(this).getLocalizedString(R.string.title_activity_manage_event));

        localizedStrings = AppStrings.initialize(this);
        fontHelper = AppSettings.initialize(this);
        addButton = (Button)this.findViewById(R.id.AddEventTypeButton);
        typesList = (ListView)this.findViewById(R.id.EventTypesListView);

        // The button gets the app typeface and size before its localized text is set.
        fontHelper.applyTypefaceAndSize(addButton);

        addButton.setText(localizedStrings.getLocalizedString(R.string.NewEventType));
        addButton.setOnClickListener((Button.OnClickListener) new NewEventTypeClickListener(this));

        loadEventTypes();
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
        titleView.setText(title);
    }
}
