/*
 * Checks two things common to the drawer screens: the About text's hidden developer dialog, and
 * the screen-view hits logged under the Analytics tag. Screens are reached with MainActivityTest's
 * open, by drawer row number.
 */
package com.cytezo.fragments;

import static com.cytezo.pickndel.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.cytezo.Host;
import com.cytezo.pickndel.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @Test
    public void everyTwentiethTapOnTheAboutTextShowsTheDeveloperDialog() {
        MainActivity a = start(Host.LATITUDE, Host.LONGITUDE);
        open(a, 6);
        TextView about = a.findViewById(R.id.tvAbout);
        assertEquals("PicknDel\nVersion 17", about.getText().toString());
        // Forty taps cover two full rounds, so the tap count must start over after each dialog.
        // Only taps 20 and 40 may show it.
        for (int tap = 1; tap <= 40; tap++) {
            about.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("tap " + tap, tap % 20 == 0, dialog != null && dialog.isShowing());
            if (tap % 20 == 0) {
                assertEquals("Proudly Developed by", shadowOf(dialog).getTitle());
                // The dialog must be dismissed because getLatestAlertDialog keeps returning the
                // last dialog. Tap 21 would otherwise still see it showing.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void eachScreenReportsItsScreenView() {
        MainActivity a = start(Host.LATITUDE, Host.LONGITUDE);
        assertTrue(hits().contains("screen \"USER Your Name\" {&t=screenview}"));
        // The listing screen's name carries the coordinates it was started with.
        assertTrue(hits().contains("screen \"Restaurant Listing Fragment 12.9716,77.5946\" {&t=screenview}"));
        String[] names = {"Invite", "Profile", "Orders", "Offers", "About"};
        // Rows 2 to 6 map in order to names[0] to names[4]. Each open must log its screen as the
        // newest hit.
        for (int row = 2; row <= 6; row++) {
            open(a, row);
            List<String> hits = hits();
            assertEquals("screen \"" + names[row - 2] + " Fragment\" {&t=screenview}", hits.get(hits.size() - 1));
        }
    }

    static List<String> hits() {
        // The logged message of each Analytics entry is kept, in log order.
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
