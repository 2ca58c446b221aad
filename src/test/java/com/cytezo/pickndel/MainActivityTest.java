/*
 * Robolectric tests of MainActivity's navigation drawer and back handling, plus static helpers
 * that other tests reuse to start it and to drive its RecyclerView rows. The activity is started
 * with lat and lon as string extras. A row is scrolled to and laid out, then tapped with a
 * synthetic down and up at its centre so the app's touch listener sees a real tap. The tests check
 * the header against stored name and number, check which rows swap the fragment in content_frame,
 * and check that back closes the drawer, returns to the restaurant list and, on a confirmed exit,
 * clears RestaurantListingFragment's static state and finishes.
 */
package com.cytezo.pickndel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.*;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.cytezo.Host;
import com.cytezo.fragments.*;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    public static MainActivity start(double lat, double lon) {
        // The coordinates are concatenated into strings, so 12.9716 is sent as "12.9716".
        Intent intent = new Intent().putExtra("lat", "" + lat).putExtra("lon", "" + lon);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A list's row, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        // Idling the main looper for a second after scrolling lets layout run; findViewByPosition
        // returns null for a row that has not been laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on a row (read by the app's RecyclerTouchListener), a while after the last one. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // The centre is taken in the list's own coordinate space, which is the space its
        // dispatchTouchEvent receives.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        // Both events share one timestamp, so the gesture is an instant tap and not a long press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the drawer and taps its row. */
    public static void open(MainActivity a, int row) {
        // The drawer is opened without animation so its rows are on screen at once.
        a.drawerLayout.openDrawer(a.recyclerView, false);
        tap(a.recyclerView, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the drawer is open once its slide has run (the host draws no frames: computeScroll). */
    static boolean drawerOpen(MainActivity a) {
        // The looper is idled, the drawer's scroller is stepped by hand, then the looper is idled
        // again so any callbacks posted by the step run before the open state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return a.drawerLayout.isDrawerOpen(a.recyclerView);
    }

    static void assertHeader(MainActivity a, String name, String number) {
        // Row 0 of the drawer list is the header that holds the name and phone views.
        View header = row(a.recyclerView, 0);
        assertEquals(name, ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals(number, ((TextView) header.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void headerShowsStoredUserOnceNameAndNumberAreStored() {
        MainActivity a = start(Host.LATITUDE, Host.LONGITUDE);
        // The header keeps its placeholders until both name and contact number are stored; a name
        // alone is not enough, and refresh re-reads the preferences.
        assertHeader(a, "Your Name", "Contact Number");
        SharedPreferences prefs = a.getSharedPreferences("PICKNDELSHAREDPREFS", Context.MODE_PRIVATE);
        prefs.edit().putString("namekey", "Asha").commit();
        a.refresh();
        assertHeader(a, "Your Name", "Contact Number");
        prefs.edit().putString("contactnokey", "9876543210").commit();
        a.refresh();
        assertHeader(a, "Asha", "9876543210");
        // A newly started activity reads the same preferences, so the stored user persists across
        // starts.
        assertHeader(start(Host.LATITUDE, Host.LONGITUDE), "Asha", "9876543210");
    }

    @Test
    public void drawerEntriesSwapTheScreenAndTheShownOneOnlyClosesTheDrawer() {
        MainActivity a = start(Host.LATITUDE, Host.LONGITUDE);
        FragmentManager fm = a.getSupportFragmentManager();
        String[] titles = {"Restaurants", "Invite", "Profile", "Orders", "Offers", "About"};
        Class<?>[] screens = {RestaurantListingFragment.class, InviteFragment.class, ProfileFragment.class,
                OrdersFragment.class, OffersFragment.class, AboutFragment.class};
        // Row r maps to titles[r - 1] and screens[r - 1]. Row 1, the restaurant list, is tapped
        // last so it swaps back from another screen instead of being the one already shown.
        for (int row : new int[] {2, 3, 4, 5, 6, 1}) {
            a.drawerLayout.openDrawer(a.recyclerView, false);
            tap(a.recyclerView, row);
            // executePendingTransactions returns true only if a transaction was queued, so this
            // proves the tap replaced the fragment.
            assertTrue(fm.executePendingTransactions());
            assertEquals(titles[row - 1], a.getSupportActionBar().getTitle());
            assertTrue(screens[row - 1].isInstance(fm.findFragmentById(R.id.content_frame)));
            assertFalse(drawerOpen(a));
        }
        a.drawerLayout.openDrawer(a.recyclerView, false);
        // The header tap queues nothing and leaves the drawer open, while tapping the screen
        // already shown queues nothing but closes the drawer.
        tap(a.recyclerView, 0); // the header
        assertFalse(fm.executePendingTransactions());
        assertTrue(drawerOpen(a));
        tap(a.recyclerView, 1); // the shown screen
        assertFalse(fm.executePendingTransactions());
        assertFalse(drawerOpen(a));
    }

    @Test
    public void backClosesTheDrawerReturnsToTheListAndThereAsksToClose() {
        MainActivity a = start(Host.LATITUDE, Host.LONGITUDE);
        // Waiting for the names ensures the static field checked after exit had really been set.
        Host.idleUntil("the restaurant list", () -> RestaurantListingFragment.restaurantNames != null);
        open(a, 6);
        a.drawerLayout.openDrawer(a.recyclerView, false);
        // While the drawer is open, back only closes it and keeps the About screen.
        a.onBackPressed();
        assertFalse(drawerOpen(a));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
        // From any other screen, back returns to the restaurant list with no exit dialog.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Restaurants", a.getSupportActionBar().getTitle());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RestaurantListingFragment);
        a.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close Application", shadowOf(exit).getTitle());
        // Confirming the exit dialog nulls the fragment's static coordinates and names and
        // finishes the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RestaurantListingFragment.latitude);
        assertNull(RestaurantListingFragment.longitude);
        assertNull(RestaurantListingFragment.restaurantNames);
        assertTrue(a.isFinishing());
    }
}
