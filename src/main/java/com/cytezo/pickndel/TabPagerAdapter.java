package com.cytezo.pickndel;

import android.support.v4.app.ab;
import android.support.v4.app.aw;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter backed by two parallel lists. addFragment keeps the fragment and title at the same
 * index.
 */
class TabPagerAdapter extends aw
{
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();
    final MenuTabularActivity activity;

    public TabPagerAdapter(MenuTabularActivity activity, ab fm)
    {
        super(fm);
        this.activity = activity;
    }

    @Override
    public android.support.v4.app.o a(int position)
    {
        // Throws if the position is outside the fragments added.
        return (android.support.v4.app.o)fragments.get(position);
    }

    public void addFragment(android.support.v4.app.o fragment, String title)
    {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int b()
    {
        // The page count equals the number of addFragment calls.
        return fragments.size();
    }

    @Override
    public CharSequence c(int position)
    {
        return (CharSequence)titles.get(position);
    }
}
