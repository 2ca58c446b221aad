/*
 * Robolectric tests of SplashActivity's start-up checks: network connectivity, a stored
 * forced-update version, and a query of a server's releases.json that is skipped when today's date
 * is already stored. State lives in the PICKNDELSHAREDPREFS preferences, where datechecked holds a
 * MM-dd-yyyy day and mustupdate a version number. Depending on these, the splash does one of four
 * things. It opens LocationSettingsActivity after a delay, shows a non-cancelable update dialog
 * whose positive button opens the market page and whose negative button closes, shows an offline
 * dialog, or posts a notification for an optional release. Host supplies the reset, the polling, a
 * local OrderServer per data directory and a way to hold queued tasks.
 */
package com.cytezo.pickndel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.cytezo.Host;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowResolveInfo;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * This is the link that both the update dialog and the notification open; the resolve entry
     * added in setUp lets this intent resolve to an activity.
     */
    static final String STORE = "market://details?id=com.cytezo.pickndel";
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // These are the preferences the activity reads, so tests seed mustupdate and datechecked
        // here before start.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PICKNDELSHAREDPREFS", Context.MODE_PRIVATE);
        // A store app takes the market link, so the store page opens there.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), ShadowResolveInfo.newResolveInfo("Store", "com.android.vending", "Store"));
    }

    static String today() {
        // Month, day and year with leading zeros, the form compared against datechecked.
        return new SimpleDateFormat("MM-dd-yyyy").format(new Date());
    }

    static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** A server of its own whose releases.json holds one release 18. */
    static OrderServer release18(boolean compulsory) throws Exception {
        // Each call writes releases.json into a new temp directory and starts a server on it, and
        // the caller stops that server in finally.
        File dir = Files.createTempDirectory("releases").toFile();
        Files.writeString(new File(dir, "releases.json").toPath(),
                "[{\"version\": 18, \"compulsoryUpdate\": " + compulsory + "}]");
        return Host.serverOn(dir);
    }

    static AlertDialog dialog() {
        // Dialogs appear after background work, so the helper polls instead of reading the latest
        // dialog at once.
        Host.idleUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // An idleUntil whose condition already holds gives work queued by the click a chance to
        // run before its effect is checked.
        Host.idleUntil("the click", () -> true);
    }

    @Test
    public void startOpensLocationScreenAfterDelay() {
        SplashActivity splash = start();
        Intent next = Host.nextStarted(splash);
        assertEquals(LocationSettingsActivity.class.getName(), next.getComponent().getClassName());
        Host.idleUntil("the splash to close", splash::isFinishing); // finish() follows on the splash thread
        // A normal start records today's date in datechecked.
        assertEquals(today(), prefs.getString("datechecked", null));
    }

    @Test
    public void offlineShowsDialogWhoseOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager lists is marked disconnected, so no network type reports
        // connectivity.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        SplashActivity splash = start();
        AlertDialog dialog = dialog();
        assertEquals("No Internet Connectivity", shadowOf(dialog).getTitle().toString());
        // The offline dialog's neutral button closes the splash.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedMustUpdateBlocks_OkOpensStore_CloseCloses() throws Exception {
        // A stored 17 with today's date blocks with no server running, while 16 in the next test
        // does not.
        prefs.edit().putInt("mustupdate", 17).putString("datechecked", today()).commit();
        SplashActivity splash = start();
        AlertDialog dialog = dialog();
        assertEquals("App must be updated", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());

        // A second start answered with the negative button closes; sleeping past the delay and
        // then idling checks that the delayed launch is dropped.
        splash = start();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        Thread.sleep(2000); // past the splash delay: the location screen must not open
        Host.idleUntil("idle", () -> true);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void checkedTodaySkipsQuery_mustUpdate16DoesNotBlock() throws Exception {
        prefs.edit().putInt("mustupdate", 16).putString("datechecked", today()).commit();
        // The server offers a compulsory 18, but with today's date stored no query is made, so
        // mustupdate stays 16 and no dialog appears.
        OrderServer server = release18(true);
        try {
            SplashActivity splash = start();
            Intent next = Host.nextStarted(splash);
            assertEquals(LocationSettingsActivity.class.getName(), next.getComponent().getClassName());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(16, prefs.getInt("mustupdate", 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void compulsoryReleaseBlocksAndIsStored() throws Exception {
        // A date long past forces the releases query.
        prefs.edit().putString("datechecked", "01-01-2000").commit();
        OrderServer server = release18(true);
        try {
            SplashActivity splash = start();
            AlertDialog dialog = dialog();
            assertEquals("App must be updated", shadowOf(dialog).getMessage().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            // A compulsory 18 is stored as mustupdate 17 before the user answers, the value that
            // blocks on a later start without a query.
            assertEquals(17, prefs.getInt("mustupdate", 0));
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(STORE, shadowOf(splash).getNextStartedActivity().getDataString());
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void compulsoryReleaseAnsweredAfterTheSplashMovedOnIsKeptForTheNextStart() throws Exception {
        OrderServer server = release18(true);
        try {
            // Held tasks make the server's answer arrive only after the splash has opened the
            // location screen and finished.
            Runnable release = Host.holdTasks();
            SplashActivity splash = start();
            assertEquals(LocationSettingsActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
            Host.idleUntil("the splash to close", splash::isFinishing);
            release.run();
            // Once the tasks are released the answer is still stored as 17, but no dialog is shown
            // on the closed splash.
            Host.idleUntil("the stored update", () -> prefs.getInt("mustupdate", 0) == 17);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop();
        }
    }

    @Test
    public void optionalReleasePostsNotificationOpeningStore() throws Exception {
        // An optional release posts a notification whose content intent opens the store link,
        // stores no mustupdate, and still lets the splash go on to the location screen.
        OrderServer server = release18(false);
        try {
            SplashActivity splash = start();
            NotificationManager nm = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
            Host.idleUntil("a notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals(STORE, shadowOf(n.contentIntent).getSavedIntent().getDataString());
            assertFalse(prefs.contains("mustupdate"));
            assertEquals(LocationSettingsActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
