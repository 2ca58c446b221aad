package com.cytezo.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytezo.Host;
import com.cytezo.database.DatabaseHandler;
import com.cytezo.database.Order;
import com.cytezo.model.Items;
import com.cytezo.pickndel.MainActivity;
import com.cytezo.pickndel.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    static MainActivity launch() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("lat", "" + Host.LATITUDE).putExtra("lon", "" + Host.LONGITUDE);
        return Robolectric.buildActivity(MainActivity.class, start).setup().get();
    }

    /** A finger tap on the row at the given adapter position; drawer rows: 3 Profile, 4 Orders. */
    static View tap(MainActivity main, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap

        RecyclerView list = main.findViewById(listId);
        int exactly = MeasureSpec.EXACTLY;
        list.measure(MeasureSpec.makeMeasureSpec(1080, exactly), MeasureSpec.makeMeasureSpec(1920, exactly));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private static void save(int num, String vat, String stax, String cgst, String sgst, Items item) {
        Order order = new Order(); // as SaveOrderTask fills it
        order.setOrderNum(num);
        order.setItems(Arrays.asList(item));
        order.setDCharge("30.0");
        order.setVat(vat);
        order.setStax(stax);
        order.setCgst(cgst);
        order.setSgst(sgst);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.saveOrder(order);
        db.closeDatabase();
    }

    private static Items item(String name, String quantity, String price, int count) {
        Items item = new Items("Starters", true, name, quantity, price);
        item.setOrderQuantity(count);
        return item;
    }

    private static String table(View card) {
        StringBuilder text = new StringBuilder();
        ViewGroup table = card.findViewById(R.id.tlTable);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) text.append(((TextView) row.getChildAt(c)).getText()).append(c < 3 ? "/" : ";");
        }
        return text.toString();
    }

    @Test
    public void savedOrdersNewestFirstWithTaxRowsAndTapTogglesTable() {
        save(101, "12.50", "0.00", null, null, item("Paneer Tikka", "Half", "120", 2));
        save(102, "NA", "NA", "6.25", "0.00", item("Butter Naan", null, "40", 1));
        MainActivity main = launch();
        tap(main, R.id.RecyclerView, 4);

        View newest = tap(main, R.id.rvOrders, 0);
        assertEquals("Order # 102", ((TextView) newest.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals("Butter Naan//1/₹ 40.0;CGST///₹ 6.25;SGST///Incl.;Delivery Charge///₹ 30.0;", table(newest));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tlTable).getVisibility());
        tap(main, R.id.rvOrders, 0);
        assertEquals(View.GONE, newest.findViewById(R.id.tlTable).getVisibility());

        View older = tap(main, R.id.rvOrders, 1);
        assertEquals("Order # 101", ((TextView) older.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals("Paneer Tikka/Half/2/₹ 240.0;Vat///₹ 12.50;STax///Incl.;Delivery Charge///₹ 30.0;", table(older));
    }

    @Test
    public void noSavedOrdersShowsTheNoOrdersText() {
        MainActivity main = launch();
        tap(main, R.id.RecyclerView, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoOrders).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rvOrders).getVisibility());
    }
}
