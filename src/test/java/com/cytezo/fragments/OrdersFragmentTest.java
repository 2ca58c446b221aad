/*
 * Checks the orders screen, drawer row 4, against orders written straight into the database before
 * MainActivity starts. Orders are listed newest first, and tapping a card shows or hides its table
 * of items and taxes. With nothing saved, a no-orders text takes the list's place. save fills an
 * Order the way the app would and stores it through DatabaseHandler; tapOrder and table then read
 * back what a card shows.
 */
package com.cytezo.fragments;

import static org.junit.Assert.assertEquals;
import static com.cytezo.pickndel.MainActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytezo.Host;
import com.cytezo.database.DatabaseHandler;
import com.cytezo.database.Order;
import com.cytezo.model.Items;
import com.cytezo.pickndel.MainActivity;
import com.cytezo.pickndel.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Taps the order card at the given position and gives the card. */
    private static View tapOrder(MainActivity main, int position) {
        // tap and row are MainActivityTest's static helpers. Idling the main looper lets the
        // click's work finish before the card is read.
        RecyclerView orders = main.findViewById(R.id.rvOrders);
        tap(orders, position);
        shadowOf(Looper.getMainLooper()).idle();
        return row(orders, position);
    }

    private static void save(int num, String vat, String stax, String cgst, String sgst, Items item) {
        Order order = new Order(); // as SaveOrderTask fills it
        order.setOrderNum(num);
        order.setItems(Arrays.asList(item));
        // Every saved order gets a 30.0 delivery charge, which always shows as the last table row.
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
            // A table row has up to four cells. Cells are joined with "/" and the fourth one ends
            // the row with ";", so each empty cell shows as an extra slash, e.g. "CGST///₹ 6.25;".
            for (int c = 0; c < row.getChildCount(); c++) text.append(((TextView) row.getChildAt(c)).getText()).append(c < 3 ? "/" : ";");
        }
        return text.toString();
    }

    @Test
    public void savedOrdersNewestFirstWithTaxRowsAndTapTogglesTable() {
        // Order 101 uses the VAT and service-tax pair, and order 102 the CGST and SGST pair, so
        // the two cards get different tax rows. A rate of "0.00" shows as "Incl." in both cases.
        save(101, "12.50", "0.00", null, null, item("Paneer Tikka", "Half", "120", 2));
        save(102, "NA", "NA", "6.25", "0.00", item("Butter Naan", null, "40", 1));
        MainActivity main = start(Host.LATITUDE, Host.LONGITUDE);
        open(main, 4);

        // Position 0 holds order 102, the one saved last, which shows the list runs newest first.
        View newest = tapOrder(main, 0);
        assertEquals("Order # 102", ((TextView) newest.findViewById(R.id.tvOrderNum)).getText().toString());
        // The item row's amount is price times count: 40 × 1 gives "₹ 40.0" here, and 120 × 2
        // gives "₹ 240.0" for order 101 below.
        assertEquals("Butter Naan//1/₹ 40.0;CGST///₹ 6.25;SGST///Incl.;Delivery Charge///₹ 30.0;", table(newest));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tlTable).getVisibility());
        // A second tap on the same card hides its table again.
        tapOrder(main, 0);
        assertEquals(View.GONE, newest.findViewById(R.id.tlTable).getVisibility());

        View older = tapOrder(main, 1);
        assertEquals("Order # 101", ((TextView) older.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals("Paneer Tikka/Half/2/₹ 240.0;Vat///₹ 12.50;STax///Incl.;Delivery Charge///₹ 30.0;", table(older));
    }

    @Test
    public void noSavedOrdersShowsTheNoOrdersText() {
        MainActivity main = start(Host.LATITUDE, Host.LONGITUDE);
        open(main, 4);
        // With an empty database the list is hidden and the no-orders text is shown instead.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoOrders).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rvOrders).getVisibility());
    }
}
