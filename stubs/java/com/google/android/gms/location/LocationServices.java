/*
 * Stand-in for Google Play services' LocationServices: the location API (API), fixes and updates
 * (FusedLocationApi) and the settings check (SettingsApi). On a device these are answered by the
 * Play services app; here they work over android.location.LocationManager of the client's
 * context, using its enabled providers (the passive one left out). Results and fixes are handed
 * out on the main thread.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocation();
    public static final SettingsApi SettingsApi = new Settings();

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> enabledProviders(LocationManager manager) {
        List<String> providers = new ArrayList<>(manager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    /**
     * A PendingResult whose result is known when it is made.
     */
    private static final class KnownResult<R extends Result> extends PendingResult<R> {
        private final R result;

        KnownResult(R result) {
            this.result = result;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    private static final class FusedLocation implements FusedLocationProviderApi {
        private final Map<LocationListener, Forwarder> forwarders = new HashMap<>();

        /**
         * The newest last-known fix of the enabled providers, or null when none has one.
         */
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            for (String provider : enabledProviders(manager)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
            return newest;
        }

        /**
         * Hands the enabled providers' fixes to the listener on the main looper while the client
         * stays connected; a listener requested again replaces its earlier request.
         */
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                LocationRequest request, LocationListener listener) {
            LocationManager manager = locationManager(client);
            stop(manager, listener);
            Forwarder forwarder = new Forwarder(client, manager, listener);
            forwarders.put(listener, forwarder);
            for (String provider : enabledProviders(manager)) {
                manager.requestLocationUpdates(provider, request.interval, 0f, forwarder,
                        Looper.getMainLooper());
            }
            return new KnownResult<>(new Status(0));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
                LocationListener listener) {
            stop(locationManager(client), listener);
            return new KnownResult<>(new Status(0));
        }

        private void stop(LocationManager manager, LocationListener listener) {
            Forwarder forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                manager.removeUpdates(forwarder);
            }
        }

        /**
         * Passes LocationManager's fixes on; after the client disconnects it stops instead.
         */
        private final class Forwarder implements android.location.LocationListener {
            private final GoogleApiClient client;
            private final LocationManager manager;
            private final LocationListener listener;

            Forwarder(GoogleApiClient client, LocationManager manager, LocationListener listener) {
                this.client = client;
                this.manager = manager;
                this.listener = listener;
            }

            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    manager.removeUpdates(this);
                    forwarders.remove(listener, this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }
    }

    private static final class Settings implements SettingsApi {
        /**
         * SUCCESS (0) when a location provider is on, RESOLUTION_REQUIRED (6) when none is.
         */
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest request) {
            int statusCode = enabledProviders(locationManager(client)).isEmpty() ? 6 : 0;
            return new KnownResult<>(new LocationSettingsResult(new Status(statusCode)));
        }
    }
}
