/*
 * Robolectric tests of LocationSettingsActivity's route to MainActivity under different
 * conditions. Depending on how old the stored fix is, whether fine-location permission is granted
 * or denied, and whether location is switched off, the activity does one of four things. It opens
 * MainActivity with the coordinates as string extras and finishes, waits for a location update,
 * shows a denial dialog and toast, or asks for a settings resolution and closes when that is
 * cancelled. Host supplies the fix, the default coordinates and the lookup of started intents, and
 * it is reset before every test.
 */
package com.cytezo.pickndel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cytezo.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsActivityTest {
    LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Kept so tests can switch location off or push updates through the shadow of the same
        // service the activity reads.
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static LocationSettingsActivity start() {
        return Robolectric.buildActivity(LocationSettingsActivity.class).setup().get();
    }

    /**
     * The extras are decimal strings built with String.valueOf, so a latitude of 13.0 must arrive
     * as "13.0"; the activity must also be finishing after it starts MainActivity.
     */
    static void assertOpensMain(Activity from, double lat) {
        Intent main = Host.nextStarted(from);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(String.valueOf(lat), main.getStringExtra("lat"));
        assertEquals(String.valueOf(Host.LONGITUDE), main.getStringExtra("lon"));
        assertTrue(from.isFinishing());
    }

    @Test
    public void freshFixOpensMainWithLatLon() {
        // A one-minute-old fix is enough for the activity to open MainActivity straight from
        // start, while the four-minute fix in the next test is not.
        Host.locationFix(60_000);
        assertOpensMain(start(), Host.LATITUDE);
    }

    @Test
    public void deniedPermissionShowsDialogAndToast() {
        LocationSettingsActivity activity = start();
        // The activity asks for permission on start with request code 3331, and the reply is
        // handled only under that code.
        assertEquals(3331, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(3331, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Permission Denied, You cannot access location data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderFixWaitsForUpdate() {
        Host.locationFix(4 * 60_000);
        LocationSettingsActivity activity = start();
        // Draining the main looper shows that the older fix alone starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A fresh GPS update with a different latitude is what opens MainActivity, so the extras
        // come from the update and not from the stored fix.
        Location update = new Location(LocationManager.GPS_PROVIDER);
        update.setLatitude(13.0);
        update.setLongitude(Host.LONGITUDE);
        update.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(update);
        assertOpensMain(activity, 13.0);
    }

    @Test
    public void grantedPermissionWithoutFixWaitsForUpdate() {
        LocationSettingsActivity activity = start();
        activity.onRequestPermissionsResult(3331, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is supplied only after the grant and an idle, so MainActivity can be reached
        // only through the update path.
        Host.locationFix(0);
        assertOpensMain(activity, Host.LATITUDE);
    }

    /** Permission held from an earlier run, but no stored fix at all. */
    @Test
    public void noFixWaitsForUpdate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationSettingsActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.locationFix(0);
        assertOpensMain(activity, Host.LATITUDE);
    }

    @Test
    public void locationOffAsksSettingsAndCancelCloses() {
        // With location disabled, the activity starts a settings resolution for a result with
        // request code 1, and a RESULT_CANCELED reply finishes it.
        shadowOf(locationManager).setLocationEnabled(false);
        Host.locationFix(0);
        LocationSettingsActivity activity = start();
        // The resolution request is started asynchronously, hence the polling.
        Host.idleUntil("the settings resolution",
                () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
