/*
 * Stand-in for Google Play services' LocationListener: receives the fixes requested through
 * LocationServices.FusedLocationApi, on the main thread.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
