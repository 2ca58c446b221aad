/*
 * The start of the app on this machine: Robolectric is the host (the phone) and the stand-in order
 * server is the app's server. It gives only the host's part (network on, location permission
 * granted, a last-known fix), launches SplashActivity as Android starts the
 * launcher activity, follows the screens to the restaurant list and prints what that screen shows.
 * Run it with the command in README.md.
 */
package orderserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytezo.pickndel.MainActivity;
import com.cytezo.pickndel.R;
import com.cytezo.pickndel.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static final double LATITUDE = 12.9716, LONGITUDE = 77.5946;

    @Test
    public void start() throws Exception {
        OrderServer server = new OrderServer(new File("stubs/server/data"));
        MainActivity.serverHost = "localhost:" + server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(LATITUDE);
            fix.setLongitude(LONGITUDE);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);

            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (!(screen instanceof MainActivity)) {
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                Intent next = waitForStartedActivity(screen);
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            System.out.println("Screen: MainActivity, " + screen.getIntent().getExtras());
            RecyclerView list = screen.findViewById(R.id.rvRestaurantList);
            for (int i = 0; i < 500 && list.getChildCount() == 0 && !shown(screen, R.id.tvNoResult) && !shown(screen, R.id.tvServerError); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
            }
            System.out.println("Title: " + ((MainActivity) screen).getSupportActionBar().getTitle());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + text(row, R.id.restaurantName) + " | " + text(row, R.id.tvRestLocality) + " | " + text(row, R.id.tvRestStatus));
            }
            if (shown(screen, R.id.tvNoResult)) System.out.println("  " + text(screen.getWindow().getDecorView(), R.id.tvNoResult));
            if (shown(screen, R.id.tvServerError)) System.out.println("  " + text(screen.getWindow().getDecorView(), R.id.tvServerError));
        } finally {
            server.stop();
        }
    }

    private static Intent waitForStartedActivity(Activity from) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no other screen");
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
