package com.cytezo.pickndel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Records a failed location-settings result. The onResult(Result) overload casts its argument to Status and
 * throws otherwise.
 */
class LocationFailureCallback implements ResultCallback
{
    final LocationSettingsActivity activity;

    LocationFailureCallback(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    public void onResult(Status status)
    {
        activity.shouldRecheck = false;
    }

    @Override
    public void onResult(Result result)
    {
        onResult((Status)result);
    }

}
