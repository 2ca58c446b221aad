/*
 * Pager adapter for MenuTabularActivity backed by two parallel lists. addFragment appends a
 * fragment and its tab title together, so index i in both lists describes the same page.
 */
package com.cytezo.pickndel;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter
{
    private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    final MenuTabularActivity activity;

    public TabPagerAdapter(MenuTabularActivity activity, FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position)
    {
        // Positions must be below getCount(); any other position throws IndexOutOfBoundsException
        // from the list.
        return fragments.get(position);
    }

    public void addFragment(android.support.v4.app.Fragment fragment, String title)
    {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount()
    {
        // The count follows fragments only; titles stays the same length because addFragment is
        // the only writer to either list.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles.get(position);
    }
}
