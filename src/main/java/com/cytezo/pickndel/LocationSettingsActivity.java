/*
 * Gets a current device position and passes it to MainActivity as "lat" and "lon" string extras,
 * then finishes. onCreate builds the client and checks ACCESS_FINE_LOCATION. When permission is
 * held but location is off, it runs createLocationRequest, buildLocationSettingsRequest and
 * checkLocationSettings in that order, each reading the field set by the one before, and the
 * outcome reaches onResult. After that, after a settings resolution (request code 1) or after a
 * permission grant (request code 3331), getLastLocation accepts a stored fix only if it is under
 * three minutes old; otherwise startLocationUpdates waits for onLocationChanged(Location). lastLocation and
 * locationRequest are shared by all these paths, and locationRequest is created lazily before
 * updates start.
 */
package com.cytezo.pickndel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public class LocationSettingsActivity extends Activity implements
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        com.google.android.gms.location.LocationListener {
    /**
     * A boxed Boolean set to false in onCreate, which runs before onResume unboxes it.
     */
    Boolean shouldRecheck;
    // References to the Google API Client,
    // Location Request and Location Setting builder
    private com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    private LocationSettingsRequest settingsRequest;
    private LocationRequest locationRequest;
    /**
     * Callers clear this before getLastLocation, which sets it to null again when the fix is too
     * old; null after that call means no fresh fix was found.
     */
    private Location lastLocation;
    /**
     * Filled from an accepted Location just before every startMainActivity call, which sends these
     * strings as the extras.
     */
    private String latitudeText;
    private String longitudeText;

    // Allocates the GoogleApiClient
    protected synchronized void buildGoogleApiClient() {
        Log.i("LocationSettings", "Building GoogleApiClient");
        googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API).build();
    }
    /**
     * Creates the Location Request data object and parameters for the
     * request to the FusedLocationProviderApi.
     */
    protected void createLocationRequest() {
        Log.i("LocationSettings", "createLocationRequest...");
        // A new request object is built on every call and replaces the previous one;
        // onRequestPermissionsResult calls this even when one already exists.
        locationRequest = new LocationRequest();

        // Find high accuracy location.
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(2500L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * Requests location setting for using the location request
     */
    protected void buildLocationSettingsRequest() {
        Log.i("LocationSettings", "buildLocationSettingsRequest  ...");

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Must run after createLocationRequest because it reads locationRequest at this point; a
        // later createLocationRequest does not change settingsRequest.
        builder.addLocationRequest(locationRequest).setAlwaysShow(true);
        settingsRequest = builder.build();
    }

    protected void checkLocationSettings() {
        Log.i("LocationSettings", "checkLocationSettings  ...");
        com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(
                googleApiClient,
                settingsRequest
        ).setResultCallback(this);
    }


    /**
     * Starts location updates using the location request
     */
    protected void startLocationUpdates() {
        Log.i("LocationSettings", "startLocationUpdates");
        // When googleApiClient.isConnected() is false nothing is requested, and this method schedules no
        // retry.
        if(googleApiClient.isConnected() == true){
            // This activity is passed as the listener, so new fixes arrive in onLocationChanged(Location);
            // LocationSuccessCallback is also given this activity.
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, locationRequest, this).setResultCallback(new LocationSuccessCallback(this));}

    }
    protected void stopLocationUpdates() {
        // Stop the updates
        com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(
                googleApiClient, this).setResultCallback(new LocationFailureCallback(this));
    }

    public boolean isLocationEnabled() {
        Log.i("LocationSettings", "isLocationEnabled");
        boolean isavailable = true;
        // API 19 and above read the location mode; older versions read the allowed-providers
        // string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // If the read throws, locationMode stays 0, which equals LOCATION_MODE_OFF, so a
            // failed read counts as disabled.
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                        Settings.Secure.LOCATION_MODE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                isavailable = false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            // TextUtils.isEmpty also treats null as empty, so a missing setting counts as
            // disabled.
            if (TextUtils.isEmpty(locationProviders)) {
                isavailable = false;
            }

        }
        return  isavailable;
    }

    /**
     * Handles the outcome of the location settings check
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Log.i("LocationSettings", "onResult  ...");
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            // All settings satisfied
            case 0:
                Log.i("LocationSettings", "All location settings are satisfied.");
                // lastLocation is cleared first so an old value cannot skip the lookup. If
                // getLastLocation finds no fix, or one older than three minutes, it is null again
                // here and updates start. Example: a fix from 40 seconds ago sets lat and lon and
                // starts MainActivity, leaving lastLocation set so no updates are requested.
                lastLocation = null;
                getLastLocation();
                if(lastLocation == null) {
                    if(locationRequest == null)
                        createLocationRequest();
                    startLocationUpdates();
                }
                break;
            // Resolution required
            case 6:
                Log.i("LocationSettings", "Location settings are not satisfied. Show the user a dialog to"+
                        "upgrade location settings ");
                // Request code 1 passed below is the one onActivityResult switches on; if the
                // intent cannot be sent, only a log line follows and no location is sought.
                try {
                    // Show the dialog, and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(LocationSettingsActivity.this, 1);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("LocationSettings", "PendingIntent unable to execute request.");
                }
                break;
            // Any other status code is ignored, and no further location work starts from this
            // result.
            default:
                break;
        }
    }
    private void startMainActivity() {
        Log.i("LocationSettings","startMainActivity");
        // finish() after startActivity removes this screen, so going back from MainActivity does
        // not return here.
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        if (myIntent != null) {
            myIntent.putExtra("lat", latitudeText);
            myIntent.putExtra("lon", longitudeText);
            startActivity(myIntent);
            finish();
        }
        Log.i("LocationMainActivity","startMainActivity finish");
    }
    private void getLastLocation() {
        Log.i("LocationSettings", "getLastLocation");
        // Obtain the last location received and start mainactivity with location
        lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null) {
            // The age limit is 1000 * 60 * 3 = 180000 ms. Example: a fix taken 200000 ms ago
            // fails, is discarded and updates start; one taken 90000 ms ago is used directly.
            Log.i("LocationSettings", "diff "+(System.currentTimeMillis() - lastLocation.getTime()));
            // Checking if last location was available in the last 3 minutes
            if(System.currentTimeMillis() - lastLocation.getTime() < 1000 * 60 * 3)
            {
                latitudeText = String.valueOf(lastLocation.getLatitude());
                longitudeText = String.valueOf(lastLocation.getLongitude());
                googleApiClient.disconnect();
                startMainActivity();
            }else{
                Log.i("LocationSettings", "Location older than 3 mins");
                lastLocation = null;
                if(locationRequest == null)
                    createLocationRequest();
                startLocationUpdates();
            }
        } 
    }
    /**
     * Called on successful connection of GoogleApiClient.
     * Uses the last location if none is known yet, otherwise starts location updates.
     */

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("LocationSettings", "Connected to GoogleApiClient");
        // lastLocation is null on a first connection, so the stored fix is tried before any
        // updates; with no stored fix, updates start.
        if(lastLocation == null)
            getLastLocation();
        if(lastLocation == null)
        {Log.i("LocationSettings", "Last location failed");
            if(locationRequest == null)
                createLocationRequest();
            startLocationUpdates();
        }
    }
    @Override
    public void onConnectionSuspended(int cause) {
        // A suspension is only logged; no reconnect is made here.
        Log.i("LocationSettings", "Connection suspended");
    }
    /**
     * Logs the error code of a failed connection.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only the error code is logged; nothing else in this class reacts to a failed connection.
        Log.i("LocationSettings", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * Starts the MainActivity with a received location,
     * or keeps requesting updates if none was received.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i("LocationSettings", "onLocationChanged");
        lastLocation = location;
        // A null location restarts updates; createLocationRequest runs only if no request exists
        // yet.
        if (lastLocation != null) {
            System.out.println("Latitude: "+String.valueOf(lastLocation.getLatitude()) + "Longitude: " +
                    String.valueOf(lastLocation.getLongitude()));
            // The same steps as the fresh-fix path in getLastLocation: store the coordinates as
            // strings, call googleApiClient.disconnect(), then start MainActivity.
            latitudeText = String.valueOf(lastLocation.getLatitude());
            longitudeText = String.valueOf(lastLocation.getLongitude());
            googleApiClient.disconnect();
            startMainActivity();
        }else{
            Log.i("LocationSettings", "onLocationChanged failed");
            if(locationRequest == null)
                createLocationRequest();
            startLocationUpdates();
        }

    }

    // Asks for the location permission, or explains why it is needed
    private void requestPermission() {
        Log.i("LocationSettings", "requestPermission");
        // When this check returns true, only a dialog is shown and no permission request is made;
        // its "Dismiss" button is handled by LocationSettingsExitListener.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("No Permission to access location")
                    .setCancelable(false)
                    .setMessage(
                            "App doesn't work without location permission. Goto Settings-> Apps-> PicknDel-> Permissions -> Location ->Toggle to Enable")
                    .setNegativeButton("Dismiss", new LocationSettingsExitListener(this))
                    .show();

        } else {
            // Request code 3331 must match the case in onRequestPermissionsResult.
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3331);
        }
    }
        private boolean checkPermission() {
            Log.i("LocationSettings", "checkPermission");
            int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            // Any result other than PERMISSION_GRANTED returns false.
            return result == PackageManager.PERMISSION_GRANTED;
        }
        @Override
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            Log.i("LocationSettings", "onRequestPermissionsResult");
            switch (requestCode) {
                case 3331: {
                    // An empty grantResults array, which Android sends when the request is
                    // interrupted, is handled like a denial.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // Check if location is enabled here
                        if(isLocationEnabled() == false) {
                            // Location is off, so the settings check runs and continues in
                            // onResult.
                            createLocationRequest();
                            buildLocationSettingsRequest();
                            checkLocationSettings();

                        }else // Same as onConnected
                        {
                            Log.i("LocationSettings", "else location enabled "+googleApiClient);
                            // onCreate always builds the client before a permission result can
                            // arrive, so it is present in this branch.
                            if(googleApiClient != null)
                                googleApiClient.connect();
                            Log.i("LocationSettings", "else location enabled isconnected"+googleApiClient.isConnected());
                            // When isConnected() returns true the stored fix is tried first and updates
                            // follow. When it is false, nothing more happens in this branch.
                            // createLocationRequest here replaces any request that already exists.
                            if(googleApiClient.isConnected() == true) {
                                // Create the LocationRequest object
                                createLocationRequest();
                                Log.i("LocationSettings", "else location enabled startLocationUpdates");
                                lastLocation = null;
                                getLastLocation();
                                if(locationRequest == null)
                                    createLocationRequest();
                                startLocationUpdates();
                            }
                        }
                    } else {
                        Log.i("LocationSettings", "No permission for location access");
                        // A denial shows a dialog whose "Dismiss" is handled by
                        // LocationSettingsCancelListener, plus a long toast.
                        new AlertDialog.Builder(this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("No Permission to access location")
                                .setCancelable(false)
                                .setMessage(
                                        "App doesn't work without location permission. Goto Settings-> Apps-> PicknDel-> Permissions -> Location ->Toggle to Enable")
                                .setNegativeButton("Dismiss", new LocationSettingsCancelListener(this))
                                .show();
                        Toast.makeText(getApplicationContext(),
                                "Permission Denied, You cannot access location data.",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }
    /**
     * Re-checks the location when a recheck is requested
     */

    @Override
    public void onResume() {
        Log.i("LocationSettings", "onResume");
        super.onResume();
        // This class only ever sets shouldRecheck to false, so this branch runs only if other code
        // sets it true.
        if(googleApiClient.isConnected() == true && shouldRecheck == true){
            lastLocation = null;
            getLastLocation();
            // Updates start here only when a stored fix exists; getLastLocation has already
            // handled the fresh and stale cases.
            if(lastLocation != null) {
                if(locationRequest == null)
                    createLocationRequest();
                startLocationUpdates();
            }
        }
    }
    /**
     * Connects the GoogleApiClient
     */
    @Override
    protected void onStart() {
        Log.i("LocationSettings", "onStart");
        super.onStart();
        // Paired with googleApiClient.disconnect() in onStop; onCreate may also call connect() before this when
        // location is enabled.
        googleApiClient.connect();
    }
    /**
     * Disconnects the GoogleApiClient
     */
    @Override
    protected void onStop() {
        Log.i("LocationSettings", "onStop");
        super.onStop();
        googleApiClient.disconnect();
    }

    /**
     * Stops location updates while the activity is paused.
     */
    @Override
    protected void onPause() {
        Log.i("LocationSettings", "onPause");
        super.onPause();
        // if the client is connected, stop location updates
        if (googleApiClient.isConnected() == true) {
            // Guarded by googleApiClient.isConnected(), so no removal is attempted unless it returns true.
            stopLocationUpdates();
        }

    }

    /**
     * Handles callback for onresult request for locationsetting resolution
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1:
                // Result codes other than OK and CANCELED are ignored, as are request codes other
                // than 1.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i("LocationSettings", "User agreed to make required location settings changes.");
                        // After the user changes settings, the stored fix is tried again first,
                        // and updates are the fallback when none is fresh.
                        lastLocation = null;
                        getLastLocation();
                        if(lastLocation == null) {
                            if(locationRequest == null)
                                createLocationRequest();
                            startLocationUpdates();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i("LocationSettings", "User chose not to make required location settings changes.");
                        // Cancelling ends this screen without starting MainActivity.
                        finish();
                        break;
                }
                break;
        }
    }


    /**
     * Builds the client and checks permission and location settings
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_option);
        shouldRecheck = false;
        // Built first because every later lifecycle method and callback uses googleApiClient.
        buildGoogleApiClient();
        // The permission request is answered asynchronously, so checkPermission below is still
        // false right after it and the settings check is left to onRequestPermissionsResult.
        if (checkPermission() == false)
            requestPermission();
        // Check if location is enabled here
        if(isLocationEnabled() == false && checkPermission() == true) {
            // Location off with permission already held: the settings-check path starts here, and
            // the client is started only when location is on.
            createLocationRequest();
            buildLocationSettingsRequest();
            checkLocationSettings();
        }
        // Same as onConnected
        if(isLocationEnabled() == true && googleApiClient != null)
            googleApiClient.connect();
    }
}
