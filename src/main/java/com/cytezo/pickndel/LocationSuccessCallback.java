package com.cytezo.pickndel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.y;
import com.google.android.gms.common.api.z;

/**
 * Records a successful location-settings result on the activity. The a(y) overload casts its
 * argument to Status, which throws if the result is some other type.
 */
class LocationSuccessCallback implements z
{
    final LocationSettingsActivity activity;

    LocationSuccessCallback(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Sets the flag the activity reads to decide whether location is enabled.
     */
    public void a(Status status)
    {
        System.out.println("SUccess location");
        activity.locationEnabled = true;
    }

    @Override
    public void a(y result)
    {
        a((Status)result);
    }

}
