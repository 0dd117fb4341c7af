/*
 * Drives the screen that links clothing sets to a calendar event, keeping all of its state in
 * static fields shared with the listener classes. init must run first: it binds the views, loads
 * event types into the spinner, attaches the listeners, reapplies the current event through
 * setEvent, and opens a new set editor when no sets are listed. setEvent either locks the title
 * and type to an existing event and lists its linked sets, or unlocks them for a new event. save
 * creates the event if needed and links any unlinked sets. It then either offers to copy the sets
 * to other events that day which have none, or goes straight to returnToEvent, which opens the
 * event screen. confirmDiscard decides whether leaving needs a save prompt.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class AddClothingSetController {
    /**
     * Host activity, used as the context for database calls, dialogs and launching other screens.
     */
    static Activity activity;
    /**
     * Supplies localized strings for the buttons, hints, dialogs and the saved toast.
     */
    static AppStrings translator;
    static View view;
    static FragmentManager fragmentManager;

    /**
     * Spinner positions match eventTypes indices, because loadEventTypes builds the spinner's
     * adapter from that list.
     */
    static Spinner eventTypeSpinner;

    public static ImageButton chooseEventButton;
    public static Button addClothingSetButton;
    public static Button saveClothingSetsButton;

    static EditText titleEditText;
    static ListView clothingSetsListView;

    /**
     * LabeledKey pairs of event type ID and label for the visible types, in query order.
     */
    static List eventTypes = new ArrayList();
    /**
     * Event being edited; null means save will create one. Being static, it survives between init
     * calls, so init reapplies whatever was last set.
     */
    static CalendarEvent event = null;
    /**
     * Sets listed on screen; a selected set already has its ClothingSetEvent row for event.
     */
    public static List clothingSets = new ArrayList();

    /**
     * Makes confirmDiscard prompt even when the title and type are unchanged; init and
     * returnToEvent reset it.
     */
    public static boolean dirty = false;
    /**
     * Set once the user declines to save, which stops confirmDiscard from prompting; init and
     * returnToEvent reset it.
     */
    public static boolean discarding = false;


    /**
     * Runs in a fixed order: create the event if absent, link the unlinked sets, then find other
     * same-day events with no sets and either ask to copy the sets there or return to the event.
     */
    public static void save() {
        // A new event takes the typed title, the current time as its start, the chosen type,
        // interval type 0, the session user, and UserSession.mode as its child ID.
        if (event == null) {
            event = new CalendarEvent();
            event.setUserId(UserSession.userId);
            event.setChildId(UserSession.mode);
            event.setTitle(AddClothingSetController.titleEditText.getText().toString());
            event.setStartDate(DateTime.now());
            // The spinner position indexes eventTypes directly; the long key is narrowed to int.
            int eventTypeId = (int)((LabeledKey)eventTypes.get(AddClothingSetController.eventTypeSpinner.getSelectedItemPosition())).getKey();
            event.setEventTypeId(eventTypeId);
            event.setIntervalTypeId(0);
            event.save();
        }


        // Only sets without a link get a row, and each is then marked selected, so saving twice
        // inserts no row twice.
        for(int ci=0 ; ci < clothingSets.size() ; ci++) {
            ClothingSet cs = (ClothingSet)clothingSets.get(ci);
            if (!cs.isSelected()) {
                AssetDatabase.executeWithArgs(AddClothingSetController.activity, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?,?)", new Object[] {cs.getId(), event.getId()});
                cs.setSelected(true);
            }
        }

        // IDs of the other events that day with no linked sets are the candidates for copying.
        List eventIds = new ArrayList();
        DatabaseHolder holder = new DatabaseHolder();
        // Midnight at the start of the event's day. Example: a start of 14:30 gives 00:00 that
        // day, and the upper bound adds a day.
        long dayStart = event.getStartDate().withTimeAtStartOfDay().getMillis();
        // Both bounds are inclusive, so an event exactly at the next midnight also counts; times
        // are passed as millisecond strings.
        Cursor c = AssetDatabase.queryWithArgs(AddClothingSetController.activity, "SELECT Event.ID FROM Event WHERE DateTime>=? AND DateTime<=? AND NOT EXISTS (SELECT ID FROM ClothingSetEvent WHERE EventID=Event.ID)", new String[] { dayStart + "", (dayStart + DateTimeConstants.MILLIS_PER_DAY) + ""}, holder);
        while (c.moveToNext()) {
            // The saved event itself is skipped; it can match the query when it has no sets.
            if(c.getInt(0) != event.getId())
                eventIds.add(c.getInt(0));
        }
        c.close();
        // The query opened its database into holder, and it is closed here after the cursor.
        holder.database.close();

        // The copy dialog appears only when there are both candidate events and listed sets; its
        // Yes copies and then returns, its No only returns.
        if (eventIds.size() > 0 && clothingSets.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddClothingSetController.activity );
            builder.setTitle(translator.getLocalizedString(R.string.AddClothingSetToOtherEventsTitle));
            builder.setMessage(translator.getLocalizedString(R.string.AddClothingSetToOtherEvents));
            builder.setPositiveButton(translator.getLocalizedString(R.string.Yes), new AddToOtherEventsYesListener(eventIds));
            builder.setNegativeButton(translator.getLocalizedString(R.string.No), new AddToOtherEventsNoListener());
            builder.create().show();
        } else
            returnToEvent();
    }

    /**
     * Adds one ClothingSetEvent row for each pair of listed set and event ID, so 2 sets and 3
     * events give 6 inserts. save passes the IDs of events that had no linked sets.
     */
    static void addClothingSetsToEvents(List eventIds) {
        for(int ci=0 ; ci < clothingSets.size() ; ci++) {
            ClothingSet cs = (ClothingSet)clothingSets.get(ci);
            for(int ei=0 ; ei < eventIds.size() ; ei++)
                AssetDatabase.executeWithArgs(AddClothingSetController.activity, "INSERT INTO ClothingSetEvent (ClothingSetID, EventID) VALUES (?,?)", new Object[] {cs.getId(), eventIds.get(ei)});
        }
    }

    /**
     * Runs from init and, through EventSelectedCallback, after an event is chosen.
     */
    public static void setEvent(CalendarEvent event) {
        AddClothingSetController.event = event;

        if (event != null) {
            // An existing event shows its own title and type, and both fields are locked.
            AddClothingSetController.titleEditText.setText(event.getLocalizedTitle());
            AddClothingSetController.titleEditText.setEnabled(false);

            // Finds the spinner position whose key equals the event's type ID; with no match the
            // spinner keeps its current position.
            for(int i=0 ; i < AddClothingSetController.eventTypes.size() ; i++)
                if (((LabeledKey) eventTypes.get(i)).getKey() == event.getEventTypeId()) {
                    AddClothingSetController.eventTypeSpinner.setSelection(i);
                    break;
                }

            AddClothingSetController.eventTypeSpinner.setEnabled(false);

            // Cleared first so the sets of an earlier chosen event don't stay listed.
            AddClothingSetController.clothingSets.clear();
            loadClothingSets();
            bindClothingSets();
        } else {
            // With no event the fields unlock and reset to an empty title and the first type; the
            // set list is left untouched.
            AddClothingSetController.titleEditText.setText("");
            AddClothingSetController.titleEditText.setEnabled(true);
            AddClothingSetController.eventTypeSpinner.setSelection(0);
            AddClothingSetController.eventTypeSpinner.setEnabled(true);
        }
    }

    /**
     * Every other method reads the activity, views or translator set here, so this must run first.
     */
    public static void init(FragmentActivity activity, View view, FragmentManager fragmentManager) {
        AddClothingSetController.activity = activity;
        AddClothingSetController.view = view;
        AddClothingSetController.fragmentManager = fragmentManager;

        AddClothingSetController.eventTypeSpinner = (Spinner) view.findViewById(R.id.EventTypeSpinner);
        AddClothingSetController.chooseEventButton = (ImageButton) view.findViewById(R.id.ChooseEventButton);
        AddClothingSetController.addClothingSetButton = (Button) view.findViewById(R.id.AddClothingSetButton);
        AddClothingSetController.saveClothingSetsButton = (Button) view.findViewById(R.id.SaveClothingSetsButton);
        AddClothingSetController.titleEditText = (EditText) view.findViewById(R.id.TitleEditText);
        AddClothingSetController.clothingSetsListView = (ListView) view.findViewById(R.id.ClothingSetsListView);

        translator = AppStrings.initialize(AddClothingSetController.activity);

        AddClothingSetController.addClothingSetButton.setText(translator.getLocalizedString(R.string.AddClothingSet));
        AddClothingSetController.saveClothingSetsButton.setText(translator.getLocalizedString(R.string.Done));

        // The hint and drawer title depend on timing and on who goes. A null or future event gets
        // the will-go prompts, and a past or current one gets the did-go prompts. Mode 0 uses the
        // user's wording; any other mode uses genderId, where 0 picks the He string and any other
        // value the She string.
        if (event == null || event.getStartDate().isAfter(DateTime.now())) {
            if (UserSession.mode == 0) {
                AddClothingSetController.titleEditText.setHint(translator.getLocalizedString(R.string.WhereWillYouGo));
                DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatToWear));
            }
            else {
                if (UserSession.genderId == 0) {
                    AddClothingSetController.titleEditText.setHint(translator.getLocalizedString(R.string.WhereWillHeGo));
                    DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatToWearChild));
                }
                else {
                    AddClothingSetController.titleEditText.setHint(translator.getLocalizedString(R.string.WhereWillSheGo));
                    DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatToWearChild));
                }
            }
        } else {
            if (UserSession.mode == 0) {
                AddClothingSetController.titleEditText.setHint(translator.getLocalizedString(R.string.WhereDidYouGo));
                DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatToWear));
            }
            else {
                if (UserSession.genderId == 0) {
                    AddClothingSetController.titleEditText.setHint(translator.getLocalizedString(R.string.WhereDidHeGo));
                    DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatToWearChild));
                }
                else {
                    AddClothingSetController.titleEditText.setHint(translator.getLocalizedString(R.string.WhereDidSheGo));
                    DrawerActivity.instance.setTitle(translator.getLocalizedString(R.string.DrawerWhatToWearChild));
                }
            }
        }

        // Drops the sets and flags left from a previous visit to the screen.
        AddClothingSetController.clothingSets.clear();
        AddClothingSetController.translator = AppStrings.initialize(AddClothingSetController.activity);
        AddClothingSetController.dirty = false;
        AddClothingSetController.discarding = false;

		AppSettings.getInstance().applyTypefaceAndSize(AddClothingSetController.addClothingSetButton);
		AppSettings.getInstance().applyTypefaceAndSize(AddClothingSetController.titleEditText);
		AppSettings.getInstance().applyTypefaceAndSize(AddClothingSetController.saveClothingSetsButton);
        // Types must load before setEvent, which looks up the spinner position in eventTypes.
        AddClothingSetController.loadEventTypes();



        AddClothingSetController.chooseEventButton.setOnClickListener(new OpenChooseEventListener());
        AddClothingSetController.addClothingSetButton.setOnClickListener(new AddClothingSetClickListener());
        AddClothingSetController.saveClothingSetsButton.setOnClickListener(new SaveClickListener());
        AddClothingSetController.clothingSetsListView.setOnItemClickListener(new ClothingSetItemClickListener());
        // setEvent reloads sets only for a non-null event, so this clear leaves a new event with
        // an empty list.
        AddClothingSetController.clothingSets.clear();
        AddClothingSetController.setEvent(AddClothingSetController.event);

        // When no sets are listed, as for a new event, the set editor opens straight away.
        if (AddClothingSetController.clothingSets.size() == 0)
            openNewClothingSet();
    }

    /**
     * The callback is registered before the chooser starts, so the picked event comes back through
     * EventSelectedCallback to setEvent.
     */
    static void openChooseEvent() {
        ChooseEventActivity.setResultCallback(new EventSelectedCallback());
        Intent intent = new Intent(AddClothingSetController.activity, ChooseEventActivity.class);
        AddClothingSetController.activity.startActivity(intent);
    }

    /**
     * Rows with IsSystem 1 hold a string resource name in Title, which is translated through
     * getStringByName; other rows show Title as stored.
     */
    private static void loadEventTypes() {
        AddClothingSetController.eventTypes.clear();
        DatabaseHolder holder = new DatabaseHolder();
        Cursor c = AssetDatabase.query(AddClothingSetController.activity, "SELECT ID, Title, IsSystem FROM EventType WHERE IsVisible=1", holder);
        // A null cursor leaves eventTypes empty, but the database is still closed.
        if (c != null) {
            while (c.moveToNext())
                if (c.getInt(2) == 1)
                    AddClothingSetController.eventTypes.add(new LabeledKey(c.getLong(0), AppStrings.initialize(AddClothingSetController.activity).getStringByName(c.getString(1))));
                else
                    AddClothingSetController.eventTypes.add(new LabeledKey(c.getLong(0), c.getString(1)));
            c.close();
        }
        holder.database.close();

        LocalizedSpinnerAdapter adapter = new LocalizedSpinnerAdapter(AddClothingSetController.activity, AddClothingSetController.eventTypes);
        adapter.localized = false;
        AddClothingSetController.eventTypeSpinner.setAdapter(adapter);
    }

    /**
     * Appends the event's sets, each with its details, to clothingSets.
     */
    private static void loadClothingSets() {
        // Without an event nothing is added.
        if (event == null)
            return;

        DatabaseHolder holder = new DatabaseHolder();
        // A separate holder serves the detail query, whose database is opened and closed once per
        // set while the outer cursor stays open.
        DatabaseHolder clothingHolder = new DatabaseHolder();

        Cursor csc = AssetDatabase.queryWithArgs(AddClothingSetController.activity, "SELECT ClothingSetID, Title FROM ClothingSetEvent INNER JOIN ClothingSet ON ClothingSet.ID = ClothingSetEvent.ClothingSetID WHERE EventID=?", new String[] { "" + event.getId() }, holder);
        while (csc.moveToNext()) {
            ClothingSet clothingSet = new ClothingSet(csc.getString(1));
            clothingSet.setId(csc.getInt(0));
            // Marked selected because its ClothingSetEvent row already exists, so save won't
            // insert it again.
            clothingSet.setSelected(true);

            // The columns are detail ID, clothing ID, title and clothing type ID, passed to
            // ClothingSetDetail in that order with the set's ID second.
            Cursor c = AssetDatabase.queryWithArgs(AddClothingSetController.activity, "SELECT ClothingSetDetail.ID, Clothing.ID, Title, Clothing.ClothingTypeID FROM ClothingSetDetail INNER JOIN Clothing ON Clothing.ID = ClothingSetDetail.ClothingID WHERE ClothingSetID=?", new String[] {clothingSet.getId() + ""}, clothingHolder);
            while (c.moveToNext())
                clothingSet.details.add(new ClothingSetDetail(c.getInt(0), clothingSet.getId(), c.getInt(1), c.getString(2), c.getInt(3)));

            c.close();
            clothingHolder.database.close();

            AddClothingSetController.clothingSets.add(clothingSet);
        }
        csc.close();
        holder.database.close();
    }

    /**
     * Gives the list a new adapter over the shared clothingSets each time it runs.
     */
    public static void bindClothingSets() {
        ClothingSetAdapter adapter = new ClothingSetAdapter(AddClothingSetController.activity, AddClothingSetController.clothingSets);
        AddClothingSetController.clothingSetsListView.setAdapter(adapter);
    }

    /**
     * position indexes clothingSets; the set reaches the editor through a static field rather than
     * the intent.
     */
    static void openManageClothingSet(int position) {
        ManageClothingSetActivity.currentClothingSet = (ClothingSet) AddClothingSetController.clothingSets.get(position);
        Intent intent = new Intent(AddClothingSetController.activity, ManageClothingSetActivity.class);
        AddClothingSetController.activity.startActivity(intent);
    }

    static void openNewClothingSet() {
        // Clearing the static field keeps a previously opened set from reaching the editor.
        ManageClothingSetActivity.currentClothingSet = null;
        Intent intent = new Intent(AddClothingSetController.activity, ManageClothingSetActivity.class);
        AddClothingSetController.activity.startActivity(intent);
    }

    /**
     * Clears both flags first so confirmDiscard won't prompt on leaving. It then shows the saved
     * toast, sets pendingPosition to 3 and hands event to ManageEventActivity through a static
     * field.
     */
    static void returnToEvent() {
        AddClothingSetController.discarding = false;
        AddClothingSetController.dirty = false;
        ToastHelper.makeToast(DrawerActivity.activity, translator.getLocalizedString(R.string.Saved), Toast.LENGTH_SHORT).show();
        DrawerActivity.instance.pendingPosition = 3;
        ManageEventActivity.currentEvent = event;
        Intent intent = new Intent(AddClothingSetController.activity, ManageEventActivity.class);
        AddClothingSetController.activity.startActivity(intent);
    }

    /**
     * Returns true when it shows the Yes, No and Cancel prompt, and false when nothing needs
     * asking.
     */
    public static boolean confirmDiscard() {

        // A prompt is needed when not already discarding and one of these holds: dirty is set; an
        // existing event's title or spinner type differs from the event; or a new event has a
        // non-blank title. Example: a new event titled with only spaces returns false.
        if (!AddClothingSetController.discarding && ((AddClothingSetController.dirty) || (AddClothingSetController.event != null
                        && (!AddClothingSetController.event.getLocalizedTitle().equals(AddClothingSetController.titleEditText.getText().toString())
                        || AddClothingSetController.event.getEventTypeId() != (int) ((LabeledKey) AddClothingSetController.eventTypes.get(AddClothingSetController.eventTypeSpinner.getSelectedItemPosition())).getKey()))
                        || (AddClothingSetController.event == null && !AddClothingSetController.titleEditText.getText().toString().trim().equals("")))) {
            new AlertDialog.Builder(AddClothingSetController.activity).setMessage(
                    AddClothingSetController.translator.getLocalizedString(R.string.SaveConfirmMessaage))
                    .setTitle(AddClothingSetController.translator.getLocalizedString(R.string.SaveConfirmTitle))
                    .setPositiveButton(AddClothingSetController.translator.getLocalizedString(R.string.Yes), new SaveConfirmYesListener())
                    .setNegativeButton(AddClothingSetController.translator.getLocalizedString(R.string.No), new SaveConfirmNoListener())
                    .setNeutralButton(AddClothingSetController.translator.getLocalizedString(R.string.Cancel), new CancelDiscardListener())
                    .create().show();
            return true;
        }
        return false;
    }

}
