/*
 * Robolectric tests of ConfirmAddressActivity, which fills its address field from a reverse lookup
 * of coordinates held in RestaurantListingFragment's static latitude and longitude. Each test
 * builds the activity, waits for the field to fill, and then checks one of two paths. In the
 * first, failed lookups end in a manual-entry prompt, and back returns no result. In the second, a
 * geocoded address appears, editing suggests addresses from earlier orders, and confirm returns
 * the typed text.
 */
package com.cytezo.pickndel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.*;
import com.cytezo.Host;
import com.cytezo.database.*;
import com.cytezo.fragments.RestaurantListingFragment;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
public class ConfirmAddressActivityTest {
    /** A geocoder that knows a two-line address. */
    @Implements(Geocoder.class)
    public static class KnownAddress {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "1 MG Road");
            a.setAddressLine(1, "Bengaluru");
            return List.of(a);
        }
    }

    private ConfirmAddressActivity a;

    @Before
    public void setUp() throws Exception {
        // The static coordinates outlive each test within the same JVM, so they are set again
        // before every test; the fallback text expected below ends with these two values.
        Host.reset();
        RestaurantListingFragment.latitude = "12.9716";
        RestaurantListingFragment.longitude = "77.5946";
    }

    private String address() {
        // Built lazily so a test can first save an order or rely on its shadow; later calls reuse
        // the same activity.
        if (a == null) a = Robolectric.buildActivity(ConfirmAddressActivity.class).setup().get();
        // The address is filled asynchronously, so the helper polls for text instead of reading
        // the field right after setup.
        Host.idleUntil("an address", () -> a.addressInput.length() > 0);
        return a.addressInput.getText().toString();
    }

    @Test
    public void noAddressAfterRetriesAsksManualEntryAndBackReturnsNone() {
        // With no geocoder shadow the lookup finds nothing, so after more than five tries the
        // field shows the manual-entry prompt followed by the coordinates.
        assertEquals("Tap edit,enter location manually,12.9716,77.5946", address());
        assertTrue(a.tryCount > 5);
        // The home arrow finishes without setting any result intent.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    @Config(shadows = KnownAddress.class)
    public void geocodedAddressEditOffersEarlierOnesConfirmReturnsText() {
        Order earlier = new Order();
        earlier.setOrderNum(7);
        earlier.setAddress("4 Church Street");
        earlier.setItems(new ArrayList());
        // The saved order's address becomes the one earlier address the edit popup can suggest.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).saveOrder(earlier);
        assertEquals("1 MG Road,Bengaluru", address());

        a.editButton.performClick();
        assertTrue(a.addressInput.isPopupShowing());
        // Typing "4" filters the suggestions asynchronously, so the test waits until exactly the
        // saved address matches.
        a.addressInput.setText("4");
        Host.idleUntil("a suggestion", () -> a.addressInput.getAdapter().getCount() == 1);
        assertEquals("4 Church Street", a.addressInput.getAdapter().getItem(0));

        // Confirm returns whatever text the field holds under the "address" extra, even text that
        // matches no suggestion.
        a.addressInput.setText("5 Brigade Road");
        a.confirmButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals("5 Brigade Road", shadowOf(a).getResultIntent().getStringExtra("address"));
    }
}
