/*
 * Result callback that reloads the clothing list of the current ChooseClothingActivity instance,
 * passing the result converted to a string.
 */
package com.galromex.cafelebas;

class ChooseClothingCallback implements ResultCallback {
    final ChooseClothingActivity activity;
    ChooseClothingCallback(ChooseClothingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object argument) {
        ChooseClothingActivity.instance.loadClothing("" + argument);
    }
}
