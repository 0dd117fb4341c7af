/*
 * Handles Yes in the copy-to-other-events dialog: it links every listed clothing set to each
 * stored event ID, then returns to the event.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

import java.util.List;

class AddToOtherEventsYesListener implements DialogInterface.OnClickListener {
    /**
     * IDs that save collected for same-day events with no sets.
     */
    private final List _eventIds;

    AddToOtherEventsYesListener(List eventIds) {
        _eventIds = eventIds;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AddClothingSetController.addClothingSetsToEvents(_eventIds);
        AddClothingSetController.returnToEvent();
    }
}
