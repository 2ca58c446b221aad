/*
 * Checks the restaurant list MainActivity shows for a location. It covers the rows and their
 * status colours, the no-result and server-error texts, and what tapping an open or a closed
 * restaurant does. The list is filled from the server on background threads, so listed waits until
 * the list has an adapter or one of the two texts shows. The data comes from the server Host
 * points the app at, or from a copy of its data with one entry altered.
 */
package com.cytezo.fragments;

import static com.cytezo.pickndel.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.cytezo.Host;
import com.cytezo.pickndel.*;

import java.io.File;
import java.nio.file.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class RestaurantListingFragmentTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static RecyclerView listed(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.rvRestaurantList);
        // Waiting on any of the three outcomes lets one helper serve the success, empty and error
        // tests. A timeout means none of them came.
        Host.idleUntil("the restaurant list", () -> list.getAdapter() != null
                || shown(a, R.id.tvNoResult) || shown(a, R.id.tvServerError));
        return list;
    }

    @Test
    public void listsNearbyRestaurantsWithStatusInItsColour() {
        RecyclerView list = listed(start(Host.LATITUDE, Host.LONGITUDE));
        assertEquals(2, list.getAdapter().getItemCount());
        // Each expected row gives the name, locality, status text and status colour: green
        // (#008000) for the open restaurant and crimson (#DC143C) for the closed one.
        String[][] expected = {{"Spice Garden", "MG Road", "Taking Orders", "#008000"},
                {"Green Bowl", "Koramangala", "Closed", "#DC143C"}};
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            TextView status = row.findViewById(R.id.tvRestStatus);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.restaurantName)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tvRestLocality)).getText().toString());
            assertEquals(expected[i][2], status.getText().toString());
            assertEquals(Color.parseColor(expected[i][3]), status.getCurrentTextColor());
            // This checks only that some image was set, not which one.
            assertNotNull(((ImageView) row.findViewById(R.id.restaurantIcon)).getDrawable());
        }
    }

    @Test
    public void anotherLocationReplacesTheListAndFarAwayShowsTheNoResultText() {
        assertEquals(2, listed(start(Host.LATITUDE, Host.LONGITUDE)).getAdapter().getItemCount());
        // A second start at coordinates far from every served restaurant must replace the earlier
        // list, so the no-result text shows.
        MainActivity a = start(51.5074, -0.1278);
        listed(a);
        assertTrue(shown(a, R.id.tvNoResult));
    }

    @Test
    public void entryWithABadTaxIsLeftOutAndTheOthersKeepTheirRows() throws Exception {
        File dir = Files.createTempDirectory("restaurants").toFile();
        // Replacing the first "cgst": 2.5 with a string gives that one entry an unusable tax. Only
        // that entry is altered, so one row should remain.
        Files.writeString(new File(dir, "restaurants.json").toPath(), Files.readString(
                Paths.get("stubs/server/data/restaurants.json")).replaceFirst("\"cgst\": 2.5", "\"cgst\": \"n/a\""));
        OrderServer server = Host.serverOn(dir);
        try {
            RecyclerView list = listed(start(Host.LATITUDE, Host.LONGITUDE));
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("Green Bowl", ((TextView) row(list, 0).findViewById(R.id.restaurantName)).getText().toString());
            tap(list, 0);
            // The row left is the closed restaurant, so tapping it shows the closed dialog.
            assertEquals("Restaurant Closed Right Now",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            // Stopping this server in finally keeps it from running on after a failed assertion.
            // The shared server from Host.reset stays up.
            server.stop();
        }
    }

    @Test
    public void serverDownShowsTheServerErrorText() {
        // Nothing listens on port 1, so the list request fails and the server-error text should
        // show.
        MainActivity.serverHost = "localhost:1";
        MainActivity a = start(Host.LATITUDE, Host.LONGITUDE);
        listed(a);
        assertTrue(shown(a, R.id.tvServerError));
    }

    @Test
    public void closedOneShowsTheClosedDialogOpenOneOpensItsMenu() {
        MainActivity a = start(Host.LATITUDE, Host.LONGITUDE);
        RecyclerView list = listed(a);
        tap(list, 1);
        Dialog closed = ShadowDialog.getLatestDialog();
        assertEquals("Restaurant Closed Right Now",
                ((TextView) closed.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) closed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal run before the test checks that the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(closed.isShowing());
        // A closed restaurant must not start any activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        tap(list, 0);
        Intent menu = Host.nextStarted(a);
        assertEquals(MenuTabularActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("spicegarden", menu.getStringExtra("restId"));
        assertEquals("Spice Garden", menu.getStringExtra("restName"));
        assertTrue(menu.getStringExtra("menu").contains("Paneer Tikka"));
        // The tax rates and delivery charge arrive as double extras. If an extra were missing, the
        // 0 default would make the check fail.
        assertEquals(2.5, menu.getDoubleExtra("CGST", 0), 0);
        assertEquals(2.5, menu.getDoubleExtra("SGST", 0), 0);
        assertEquals(30.0, menu.getDoubleExtra("dCharge", 0), 0);
        // A second tap on the same row is expected to start no further activity.
        tap(list, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
