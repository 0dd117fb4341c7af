/*
 * Result callback that switches its ChooseEventActivity into selection mode and ignores the result
 * value.
 */
package com.galromex.cafelebas;

class ChooseEventCallback implements ResultCallback {
    final ChooseEventActivity activity;

    ChooseEventCallback(ChooseEventActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object argument) {
        activity.setSelectionMode(true);
    }
}
