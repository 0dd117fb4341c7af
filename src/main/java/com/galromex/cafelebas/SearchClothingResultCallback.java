/*
 * Hands a search prompt's result, converted to text by concatenation, to the static
 * ClothingListManager.loadClothings; for example, the number 42 becomes the filter "42".
 */
package com.galromex.cafelebas;

/**
 * Reloads the clothing list using the result's text as the filter. A null result becomes the text
 * "null".
 */
class SearchClothingResultCallback implements ResultCallback
{
    final DrawerItemFragment fragment;
    SearchClothingResultCallback(final DrawerItemFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(Object result)
    {
        ClothingListManager.loadClothings("" + result);
    }
}
