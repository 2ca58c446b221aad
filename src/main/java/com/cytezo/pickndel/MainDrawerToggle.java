package com.cytezo.pickndel;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that hides the soft keyboard in the activity's hideKeyboard() whenever the drawer
 * callback onDrawerOpened(View) runs.
 */
class MainDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle
{
    final MainActivity mainActivity;
    MainDrawerToggle(MainActivity mainActivity, Activity activity,
                     DrawerLayout drawerLayout, int open,
                     int close)
    {
        super(activity,
                drawerLayout, open,
                close);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        // The superclass handler runs first so the toggle's own handling still takes place.
        super.onDrawerOpened(drawerView);
        mainActivity.hideKeyboard();
    }
}
