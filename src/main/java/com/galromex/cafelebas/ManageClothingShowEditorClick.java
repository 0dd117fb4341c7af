/*
 * Switches the clothing screen into edit mode: the show-editor button is hidden and the editor
 * layout, save and cancel buttons, name field and title become visible. This handler only reveals
 * them.
 */
package com.galromex.cafelebas;

import android.view.View;

class ManageClothingShowEditorClick implements View.OnClickListener
{
    final ManageClothingActivity activity;

    ManageClothingShowEditorClick(final ManageClothingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        activity.showEditorButton.setVisibility(View.GONE);
        activity.editorLayout.setVisibility(View.VISIBLE);
        activity.saveButton.setVisibility(View.VISIBLE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        activity.nameField.setVisibility(View.VISIBLE);
        activity.titleLabel.setVisibility(View.VISIBLE);
    }
}
