package com.cytezo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cytezo.fragments.RestaurantListingFragment;
import com.cytezo.pickndel.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import orderserver.OrderServer;

/** The host's part for the tests: the stand-in server, a location fix, waiting on the app's threads. */
public final class Host {
    public static final double LATITUDE = 12.9716, LONGITUDE = 77.5946;
    private static OrderServer server;
    private static int port;

    private Host() {}

    /** Clears the app's static caches that outlive a test, and points the app at the shared server. */
    public static void reset() throws IOException {
        RestaurantListingFragment.latitude = null;
        RestaurantListingFragment.longitude = null;
        RestaurantListingFragment.restaurantNames = null;
        RestaurantListingFragment.restaurantImages = null;
        RestaurantListingFragment.localities = null;
        RestaurantListingFragment.statuses = null;
        RestaurantListingFragment.restaurantsByUsername = null;
        RestaurantListingFragment.menusByUsername.clear();
        MainActivity.instance = null;
        if (server == null) {
            server = new OrderServer(new File("stubs/server/data"));
            port = server.start(0);
        }
        MainActivity.serverHost = "localhost:" + port;
    }

    /** Starts a server of its own on the given data folder and points the app at it. */
    public static OrderServer serverOn(File dataDir) throws IOException {
        OrderServer own = new OrderServer(dataDir);
        MainActivity.serverHost = "localhost:" + own.start(0);
        return own;
    }

    /** Grants the location permission and gives a last-known GPS fix taken ageMillis ago. */
    public static void locationFix(long ageMillis) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setTime(System.currentTimeMillis() - ageMillis);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Holds the app's AsyncTasks back until the answer is run; those started after it run at once. */
    public static Runnable holdTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return () -> {
            ShadowPausedAsyncTask.overrideExecutor(null);
            held.forEach(Runnable::run);
        };
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity the given one starts, waiting for it. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
