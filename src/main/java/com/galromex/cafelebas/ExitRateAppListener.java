/*
 * Rate button of the exit dialog: it opens a fixed web address for the app's page with an
 * ACTION_EDIT intent, started from the set screen's activity. The owner field is stored but not
 * read.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ExitRateAppListener implements DialogInterface.OnClickListener {
    final SaveConfirmNoListener owner;

    ExitRateAppListener(SaveConfirmNoListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // For CafeBazaar
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/com.galromex.cafelebas/"));
        AddClothingSetController.activity.startActivity(intent);
    }
}
