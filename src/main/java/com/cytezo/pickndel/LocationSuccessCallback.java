package com.cytezo.pickndel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Records a successful location-updates request on the activity.
 */
class LocationSuccessCallback implements ResultCallback<Status>
{
    final LocationSettingsActivity activity;

    LocationSuccessCallback(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Sets the flag the activity reads in onResume to decide whether to look for the location again.
     */
    @Override
    public void onResult(Status status)
    {
        System.out.println("SUccess location");
        activity.shouldRecheck = true;
    }

}
