package com.galromex.cafelebas;

import android.content.DialogInterface;

import java.util.List;

class ManageEventPickListener   implements DialogInterface.OnClickListener
{
    final ManageEventActivity activity;

    private final List items;

    ManageEventPickListener(final ManageEventActivity activity, final List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // With exactly one entry, that Integer ID's sets are copied directly. With zero or several
        // entries, the picker is shown again.
        if (items.size() == 1)
        {
            activity.copyClothingSets((Integer) items.get(0));
        }
        else {
            activity.openChooseEvent();
        }
    }
}
