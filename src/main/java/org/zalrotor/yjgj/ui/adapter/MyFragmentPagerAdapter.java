/*
 * Pages through a list of fragments given by setData, using FragmentStatePagerAdapter. Because
 * getItemPosition always returns POSITION_NONE, each notifyDataSetChanged makes the pager drop and
 * recreate every page, so a new list from setData replaces the fragments on screen.
 */
package org.zalrotor.yjgj.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragmentsList;
    /**
     * Kept alongside the one passed to the superclass; nothing here reads it.
     */
    FragmentManager fm;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public void setData(ArrayList<Fragment> fs) {
        fragmentsList = fs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list before setData counts as zero pages.
        return fragmentsList == null ? 0 : fragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList == null ? null : fragmentsList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
