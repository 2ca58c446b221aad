package com.cytezo.pickndel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.y;
import com.google.android.gms.common.api.z;

/**
 * Records a failed location-settings result. The a(y) overload casts its argument to Status and
 * throws otherwise.
 */
class LocationFailureCallback implements z
{
    final LocationSettingsActivity activity;

    LocationFailureCallback(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    public void a(Status status)
    {
        activity.locationEnabled = false;
    }

    @Override
    public void a(y result)
    {
        a((Status)result);
    }

}
