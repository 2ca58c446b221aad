/*
 * Drives the profile screen, drawer row 3, through registration: asking for an OTP, entering it,
 * and what the screen then shows and stores. The tests read the same PICKNDELSHAREDPREFS
 * preferences the app writes, under the keys namekey, contactnokey and registered. The OTP the
 * server sent is read back through SmsGateway.lastOtp. Failures are forced by pointing
 * MainActivity.serverHost at a port where no server listens.
 */
package com.cytezo.fragments;

import static com.cytezo.pickndel.MainActivityTest.open;
import static com.cytezo.pickndel.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytezo.Host;
import com.cytezo.pickndel.MainActivity;
import com.cytezo.pickndel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import orderserver.SmsGateway;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private static final String NUMBER = "9876543210";
    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PICKNDELSHAREDPREFS", Context.MODE_PRIVATE);
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void openProfile() {
        main = start(Host.LATITUDE, Host.LONGITUDE);
        open(main, 3);
    }

    /**
     * Switching to the orders screen and back makes the profile build its views again from what
     * was stored. The assertion proves the profile's fields really were gone in between.
     */
    private void reopenProfile() {
        open(main, 4);
        assertTrue(view(R.id.rvOrders) != null && view(R.id.etUserName) == null);
        open(main, 3);
    }

    private void requestOtp() {
        type(R.id.etUserName, "Asha");
        type(R.id.etUserNumber, NUMBER);
        type(R.id.etUserEmail, "asha@example.com");
        view(R.id.btOTP).performClick();
        // The OTP entry only shows once the server has answered the request, so the test waits on
        // that layout rather than on the click.
        Host.idleUntil("the OTP entry", () -> shown(R.id.llOTP));
    }

    private void assertReadOnly(String name) {
        assertEquals(name + NUMBER, ((TextView) view(R.id.etUserName)).getText() + "" + ((TextView) view(R.id.etUserNumber)).getText());
        // Once registered, the name and number fields no longer take focus and the reset button is
        // offered instead.
        assertFalse(view(R.id.etUserName).isFocusable() || view(R.id.etUserNumber).isFocusable());
        assertTrue(shown(R.id.btReset));
    }

    @Test
    public void registeringWithTheSentOtpStoresTheUserAndShowsTheDetailsReadOnly() {
        openProfile();
        requestOtp();
        type(R.id.etOTP, SmsGateway.lastOtp(NUMBER));
        view(R.id.btRegister).performClick();
        Host.idleUntil("registration", () -> shown(R.id.tvRegSuccess));
        // The name and number are stored only after the right OTP has been verified.
        assertEquals("Asha" + NUMBER, prefs.getString("namekey", null) + prefs.getString("contactnokey", null));
        reopenProfile();
        assertReadOnly("Asha");
    }

    @Test
    public void registeredUserResetConfirmedClearsTheDetails() {
        prefs.edit().putString("namekey", "Ravi").putString("contactnokey", NUMBER).commit();
        openProfile();
        assertReadOnly("Ravi");
        view(R.id.btReset).performClick();
        // Confirming the reset dialog clears both keys.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Missing keys would read as "nullnull", so an empty result shows that both keys now hold
        // empty strings rather than being removed.
        assertEquals("", prefs.getString("namekey", null) + prefs.getString("contactnokey", null));
        assertEquals("", ((TextView) view(R.id.etUserName)).getText().toString());
        assertTrue(view(R.id.etUserName).isFocusable() && shown(R.id.btOTP) && !shown(R.id.btReset));
    }

    @Test
    public void leavingTheProfileWhileTheOtpIsCheckedStillRegisters() {
        openProfile();
        requestOtp();
        // holdTasks queues the verification task so the profile can be left before the task runs.
        // Registration must still reach the preferences once the task is released.
        Runnable release = Host.holdTasks();
        type(R.id.etOTP, SmsGateway.lastOtp(NUMBER));
        view(R.id.btRegister).performClick();
        open(main, 4);
        release.run();
        Host.idleUntil("registration", () -> prefs.getBoolean("registered", false));
    }

    @Test
    public void badNumberFailedRequestOrWrongOtpToastAndResendShowsTheFormAgain() {
        openProfile();
        type(R.id.etUserName, "Asha");
        // Five digits fail the ten-character check. The toast then shows without any request being
        // made.
        type(R.id.etUserNumber, "98765");
        view(R.id.btOTP).performClick();
        assertEquals("Please provide your name and mobile number", ShadowToast.getTextOfLatestToast());
        String server = MainActivity.serverHost;
        // Port 1 on localhost has no server, so the OTP request fails. The first form stays up,
        // and no name is stored.
        MainActivity.serverHost = "localhost:1";
        type(R.id.etUserNumber, NUMBER);
        view(R.id.btOTP).performClick();
        Host.idleUntil("the failure toast", () -> "OTP request Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(R.id.etUserName) && shown(R.id.btOTP) && !shown(R.id.llOTP) && !prefs.contains("namekey"));
        MainActivity.serverHost = server;
        requestOtp();
        reopenProfile(); // an OTP was requested but not verified: the OTP entry again
        assertTrue(!shown(R.id.etUserName) && shown(R.id.llOTP));
        // An OTP that was never sent makes verification fail.
        type(R.id.etOTP, "1234567");
        view(R.id.btRegister).performClick();
        Host.idleUntil("the failure toast", () -> "OTP verification Failed".equals(ShadowToast.getTextOfLatestToast()));
        // The default here is true, so this passes only if "registered" was stored as false after
        // the failed verification.
        assertFalse(prefs.getBoolean("registered", true));
        // Resend forgets the name and number and brings back the first form.
        view(R.id.btResendOtp).performClick();
        assertFalse(prefs.contains("namekey") || prefs.contains("contactnokey"));
        assertTrue(shown(R.id.etUserName) && shown(R.id.btOTP) && !shown(R.id.llOTP));
    }
}
