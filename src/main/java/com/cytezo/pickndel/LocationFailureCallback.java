/*
 * ResultCallback that clears the activity's shouldRecheck flag whenever a result arrives.
 */
package com.cytezo.pickndel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Records the end of location updates on the activity.
 */
class LocationFailureCallback implements ResultCallback<Status>
{
    final LocationSettingsActivity activity;

    LocationFailureCallback(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Status status)
    {
        // The Status is not inspected, so success and failure codes both clear the flag.
        activity.shouldRecheck = false;
    }

}
