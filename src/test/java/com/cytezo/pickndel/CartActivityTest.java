/*
 * Checks the cart screen in three parts. It checks the bill built from the menu's checkout intent,
 * and the OTP registration an unregistered user goes through on Confirm. It also checks placing an
 * order once the address screen answers. cart keeps the ActivityController in a static field so a
 * test can drive the lifecycle later. order stores a registered user and feeds the address result
 * back under request code 2. Background work is awaited with Host.idleUntil and, where timing
 * matters, held back with Host.holdTasks.
 */
package com.cytezo.pickndel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;
import com.cytezo.Host;
import com.cytezo.database.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import orderserver.SmsGateway;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    private static ActivityController<CartActivity> controller;

    private static CartActivity cart(Intent fromMenu) {
        return (controller = Robolectric.buildActivity(CartActivity.class, fromMenu)).setup().get();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts a view shows, each after a space. */
    private static String texts(View v) {
        // A TextView gives its text after a space, and a group joins its children's texts in
        // order. Any other view gives nothing.
        if (v instanceof TextView) return " " + ((TextView) v).getText();
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** The bill as shown, a line a row. */
    private static String bill(CartActivity cart) {
        RecyclerView rv = cart.findViewById(R.id.rvCartListing);
        // Measuring and laying out in a phone-sized box makes the RecyclerView create its rows,
        // which it does not have before layout.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) s += texts(rv.getChildAt(i)).trim() + "\n";
        return s;
    }

    @Test
    public void billShowsItemsTaxesDeliveryAndTotalRoundedUp() throws Exception {
        // 2 × 180 = 360 plus 150 gives 510. 2.5% of 510 is 12.75 for each tax, and 510 + 12.75 +
        // 12.75 + 30 = 565.5, which the bill rounds up to 566.0.
        assertEquals("Bill\nPaneer Tikka 6 pcs 2 \u20B9 360.0\nDal Makhani 1 bowl 1 \u20B9 150.0\nCGST(2.5%) \u20B9 12.75\n"
                + "SGST(2.5%) \u20B9 12.75\n\u20B9 30.00\n\u20B9 566.0\n", // 565.5 rounded up
                bill(cart(MenuTabularActivityTest.checkout("spicegarden"))));
    }

    @Test
    public void zeroRateIsInclusiveAndTotalRoundsUp() throws Exception {
        String bill = bill(cart(MenuTabularActivityTest.checkout("spicegarden").putExtra("CGST", 0.0).putExtra("SGST", 1.0)));
        // A zero CGST shows as Inclusive, and 1% of 510 gives SGST 5.10. 510 + 5.10 + 30 = 545.1,
        // which is rounded up to 546.0.
        assertTrue(bill, bill.endsWith("\nCGST Inclusive\nSGST(1.0%) \u20B9 5.10\n\u20B9 30.00\n\u20B9 546.0\n")); // 545.1 up
    }

    @Test
    public void confirmUnregisteredRegistersWithOtpThenAsksAddress() throws Exception {
        // A MainActivity is started first so that its drawer header can be checked for the new
        // name at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("lat", "12.9716").putExtra("lon", "77.5946")).setup().get();
        CartActivity cart = cart(MenuTabularActivityTest.checkout("spicegarden"));
        shadowOf(cart).clickMenuItem(R.id.Confirm);
        assertTrue(shown(cart, R.id.rlcartUserReg) && !shown(cart, R.id.rvCartListing));
        cart.userNameInput.setText("Asha");
        // Nine digits fail the ten-character check, so a toast shows and no request is made.
        cart.userNumberInput.setText("984501234");
        cart.sendOtpButton.performClick();
        assertEquals("Please provide your name and mobile number", ShadowToast.getTextOfLatestToast());
        cart.userNumberInput.setText("9845012345");
        String server = MainActivity.serverHost;
        MainActivity.serverHost = "localhost:1";
        cart.sendOtpButton.performClick();
        Host.idleUntil("the failure toast", () -> "OTP request Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(cart, R.id.etcartUserName) && shown(cart, R.id.btcartSendOTP) && !shown(cart, R.id.llcartVerifyOTP));
        MainActivity.serverHost = server;
        cart.sendOtpButton.performClick();
        Host.idleUntil("the OTP field", () -> shown(cart, R.id.llcartVerifyOTP));

        // An OTP that was never sent fails verification, and the cart stays where it is.
        cart.otpInput.setText("12345");
        cart.findViewById(R.id.btcartRegister).performClick();
        Host.idleUntil("the failure toast", () -> "OTP verification Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(cart).getNextStartedActivity());

        cart.otpInput.setText(SmsGateway.lastOtp("9845012345"));
        cart.findViewById(R.id.btcartRegister).performClick();
        // With the right OTP the cart stores the name and number and goes straight on to the
        // address screen.
        assertEquals(ConfirmAddressActivity.class.getName(), Host.nextStarted(cart).getComponent().getClassName());
        SharedPreferences prefs = cart.getSharedPreferences("PICKNDELSHAREDPREFS", 0);
        assertEquals("Asha 9845012345", prefs.getString("namekey", null) + " " + prefs.getString("contactnokey", null));
        Host.idleUntil("the drawer header", () -> texts(main.findViewById(R.id.name).getRootView()).contains(" Asha 9845012345"));
    }

    /** A registered user confirms the cart; the address screen answers with the given data. */
    private static CartActivity order(String restId, Intent address) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("PICKNDELSHAREDPREFS", 0).edit()
                .putString("namekey", "Asha").putString("contactnokey", "9845012345").commit();
        CartActivity cart = cart(MenuTabularActivityTest.checkout(restId));
        shadowOf(cart).clickMenuItem(R.id.Confirm);
        // The address screen is started for a result with request code 2. receiveResult hands the
        // given intent back as that screen's answer.
        ShadowActivity.IntentForResult asked = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);
        shadowOf(cart).receiveResult(asked.intent, 2, address);
        return cart;
    }

    @Test
    public void orderIsPlacedSavedWithServerIdAndMenuClosed() throws Exception {
        // Holding the tasks keeps the order request from running until the activity is stopped.
        // The test thus covers an answer that arrives while the screen is not visible.
        Runnable release = Host.holdTasks();
        CartActivity cart = order("spicegarden", new Intent().putExtra("address", "1 MG Road"));
        controller.pause().stop(); // the screen is locked while the order is on its way
        release.run();
        controller.restart().resume();
        Host.idleUntil("the done text", () -> shown(cart, R.id.tvAllDone));
        assertTrue(!shown(cart, R.id.tvError) && MenuTabularActivity.getInstance().isFinishing());
        // The order is saved after the done text shows, so the test waits for the saved row
        // separately.
        Host.idleUntil("the saved order", () -> new DatabaseHandler(cart).getOrders().size() == 1);
        Order saved = (Order) new DatabaseHandler(cart).getOrders().get(0);
        // The saved order number must be the positive id the cart got back for the order.
        assertTrue(cart.orderId > 0 && saved.getOrderNum() == cart.orderId);
        assertEquals("Spice Garden 1 MG Road 2", saved.getRestaurant() + " " + saved.getAddress() + " " + saved.getItems().size());
        // Placing the order must log at least one event hit.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("&t=event")));
    }

    @Test
    public void noAddressPlacesNothingAndRefusedOrderShowsFailure() throws Exception {
        // A null result stands for leaving the address screen without an address. Nothing is
        // placed, the bill stays and the progress bar stays hidden.
        CartActivity cart = order("nowhere", null); // back from the address screen
        assertTrue(shown(cart, R.id.rvCartListing) && !shown(cart, R.id.pbCartActivity));

        shadowOf(cart).clickMenuItem(R.id.Confirm);
        // With the restaurant id "nowhere" the order is refused. The error text shows, the menu
        // still closes and nothing is saved.
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivityForResult().intent, 2,
                new Intent().putExtra("address", "1 MG Road"));
        Host.idleUntil("the failure text", () -> shown(cart, R.id.tvError));
        assertTrue(!shown(cart, R.id.tvAllDone) && MenuTabularActivity.getInstance().isFinishing());
        assertTrue(new DatabaseHandler(cart).getOrders().isEmpty());
    }
}
