/*
 * Stand-in for Google Play services' LocationSettingsRequest: what checkLocationSettings is asked
 * about. The stand-in's check only looks whether a location provider is on, so the request keeps
 * nothing.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
