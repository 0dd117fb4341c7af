/*
 * Reveals the note editor by changing visibility on the activity's noteEditText and noteButton
 * fields, which must already be bound when a click arrives. Nothing is saved here.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageEventShowNoteClick  implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventShowNoteClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Swaps the note button for the note field and focuses the field for typing.
        activity.noteEditText.setVisibility(View.VISIBLE);
        activity.noteEditText.requestFocus();
        activity.noteButton.setVisibility(View.GONE);
    }
}
