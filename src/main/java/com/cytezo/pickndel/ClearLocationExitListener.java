/*
 * Dialog button handler for MainActivity that nulls the coordinates and restaurant data held in
 * RestaurantListingFragment's static fields, then finishes the activity.
 */
package com.cytezo.pickndel;

import android.content.DialogInterface;

import com.cytezo.fragments.RestaurantListingFragment;

class ClearLocationExitListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    ClearLocationExitListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Clear the cached location and restaurant data before exiting
        RestaurantListingFragment.latitude = null;
        RestaurantListingFragment.longitude = null;
        RestaurantListingFragment.restaurantNames = null;
        RestaurantListingFragment.restaurantsByUsername = null;
        RestaurantListingFragment.restaurantImages = null;
        // The statics outlive the activity within the process, so clearing them means a later run
        // in the same process finds them null.
        activity.finish();
    }
}
