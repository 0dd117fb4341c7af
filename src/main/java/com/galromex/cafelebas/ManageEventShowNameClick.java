package com.galromex.cafelebas;

import android.view.View;

class ManageEventShowNameClick  implements View.OnClickListener
{
    final ManageEventActivity activity;

    ManageEventShowNameClick(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Swaps the title label for the editable field and focuses the field for typing.
        activity.titleEditText.setVisibility(View.VISIBLE);
        activity.titleEditText.requestFocus();
        activity.titleLabel.setVisibility(View.GONE);
    }
}
