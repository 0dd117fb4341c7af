package com.galromex.cafelebas;

class ManageEventEventCallback   implements ResultCallback
{
    final ManageEventActivity activity;

    ManageEventEventCallback(final ManageEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result)
    {
        // The result must be a CalendarEvent, or the cast throws. Its clothing sets are copied.
        activity.copyClothingSets(((CalendarEvent) result).getId());
    }
}
