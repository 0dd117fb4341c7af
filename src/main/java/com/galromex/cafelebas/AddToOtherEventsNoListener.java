/*
 * Handles No in the copy-to-other-events dialog by returning to the event without copying.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class AddToOtherEventsNoListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AddClothingSetController.returnToEvent();
    }

}
