/*
 * Pager adapter that makes one ClothingFragment for each element of the clothing array and titles
 * each page with that item's title.
 */
package com.galromex.cafelebas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ClothingPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private Clothing[] clothings;

    public ClothingPagerAdapter(FragmentManager fm) {
        super(fm) ;
    }

    @Override
    public Fragment getItem(int i) {
        ClothingFragment fragment = new ClothingFragment();
        fragment.setClothing(clothings[i]);
        return fragment;
    }

    /**
     * Must be called before the pager asks for the count or items, since clothings starts null.
     */
    public void setClothings(Clothing[] clothings) {
        this.clothings = clothings;
    }

    @Override
    public int getCount() {
        return clothings.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return clothings[position].getTitle();
    }
}
