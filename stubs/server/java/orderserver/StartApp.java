/*
 * The start of the app on this machine: Robolectric is the host (the phone) and the stand-in order
 * server is the app's server (the tests' Host gives both). It gives only the host's part (network on, location permission
 * granted, a last-known fix), launches SplashActivity as Android starts the
 * launcher activity, follows the screens to the restaurant list and prints what that screen shows.
 * Run it with the command in README.md.
 */
package orderserver;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytezo.Host;
import com.cytezo.pickndel.MainActivity;
import com.cytezo.pickndel.R;
import com.cytezo.pickndel.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.reset();
        Host.locationFix(0);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(screen instanceof MainActivity)) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            Intent next = Host.nextStarted(screen);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: MainActivity, " + screen.getIntent().getExtras());
        Activity main = screen;
        RecyclerView list = main.findViewById(R.id.rvRestaurantList);
        Host.idleUntil("the restaurant screen", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 || shown(main, R.id.tvNoResult) || shown(main, R.id.tvServerError);
        });
        System.out.println("Title: " + ((MainActivity) main).getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.restaurantName) + " | " + text(row, R.id.tvRestLocality) + " | " + text(row, R.id.tvRestStatus));
        }
        if (shown(main, R.id.tvNoResult)) System.out.println("  " + text(main.getWindow().getDecorView(), R.id.tvNoResult));
        if (shown(main, R.id.tvServerError)) System.out.println("  " + text(main.getWindow().getDecorView(), R.id.tvServerError));
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
