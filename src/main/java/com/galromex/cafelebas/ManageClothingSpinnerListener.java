/*
 * Reacts to the clothing type spinner. When the selection differs from the position stored in its
 * tag, it loads that type's default clothing, redraws the design, and fills the preview with the
 * body colour.
 */
package com.galromex.cafelebas;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

class ManageClothingSpinnerListener  implements AdapterView.OnItemSelectedListener
{
    final ManageClothingActivity activity;

    ManageClothingSpinnerListener(final ManageClothingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Stays -1 when the tag is missing or is not an Integer, because the exception is
        // swallowed.
        int currentPosition = -1;
        try {
            currentPosition = (Integer) activity.typeSpinner.getTag();
        }
        catch (Exception e) {
        }
        // The tag holds the last handled position, so the same position does not reload the
        // default design twice. Example: tag 3 and selection 3 do nothing, while selection 4
        // reloads and stores 4.
        if (currentPosition != activity.typeSpinner.getSelectedItemPosition())
        {
            // The spinner position is reset to 0 before the new type's design is loaded.
            activity.spinnerPosition = 0;
            activity.clothingData.loadDefaultClothing((int) ((LabeledKey) activity.typeSpinner.getSelectedItem()).getKey(), null, activity.getApplicationContext());
            activity.clothingData.showCurrentSvg(activity.designView);
            activity.previewView.setImageDrawable(new ColorDrawable(activity.clothingData.getBodyColor()));
            // The tag is updated last, after the new design is in place.
            activity.typeSpinner.setTag(activity.typeSpinner.getSelectedItemPosition());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
    }
}
