package com.cytezo.pickndel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Records a successful location-settings result on the activity. The onResult(Result) overload casts its
 * argument to Status, which throws if the result is some other type.
 */
class LocationSuccessCallback implements ResultCallback
{
    final LocationSettingsActivity activity;

    LocationSuccessCallback(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Sets the flag the activity reads in onResume to decide whether to look for the location again.
     */
    public void onResult(Status status)
    {
        System.out.println("SUccess location");
        activity.shouldRecheck = true;
    }

    @Override
    public void onResult(Result result)
    {
        onResult((Status)result);
    }

}
