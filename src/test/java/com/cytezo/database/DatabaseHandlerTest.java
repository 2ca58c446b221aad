/*
 * Checks that DatabaseHandler opens databases written with two older table layouts, keeps the rows
 * they hold, and can still save and read new orders. Each pass builds an old layout by hand with
 * raw SQL, stores its version number in the file, and closes it. DatabaseHandler then opens that
 * file, saves order 8 and reads every order back. Host.reset runs before the test so the app's
 * static caches start empty.
 */
package com.cytezo.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytezo.Host;
import com.cytezo.model.Items;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Version 1 had no dCharge, version 2 no cgst/sgst (what onUpgrade adds); items are unchanged. */
    @Test
    public void versionOneAndTwoDatabasesUpgradeKeepingTheirOrders() {
        Application app = RuntimeEnvironment.getApplication();
        // The whole build, open and check cycle runs twice, for version 1 and then version 2.
        // Deleting the database first makes each pass start from a new file, not from the file the
        // previous pass left behind.
        for (int version = 1; version <= 2; version++) {
            app.deleteDatabase("pickndel");
            SQLiteDatabase old = app.openOrCreateDatabase("pickndel", Context.MODE_PRIVATE, null);
            // Only the version 2 orders table gets the dCharge column. That column is the one
            // difference between the two old layouts built here.
            old.execSQL("CREATE TABLE orders(ordernum INTEGER PRIMARY KEY, restaurant TEXT, address TEXT, vat TEXT,"
                    + " stax TEXT, time TEXT, totalprice TEXT" + (version == 2 ? ", dCharge TEXT)" : ")"));
            old.execSQL("CREATE TABLE items(itemid INTEGER PRIMARY KEY AUTOINCREMENT, itemname TEXT, price TEXT,"
                    + " quantity TEXT, orderqty TEXT, orderid INTEGER, FOREIGN KEY (orderid) REFERENCES orders(ordernum))");
            old.execSQL("INSERT INTO orders(ordernum, restaurant, address, vat, stax, time, totalprice)"
                    + " VALUES (7, 'Green Bowl', 'MG Road', '10.00', '0.00', '01-01-2017 12:00', '230')");
            if (version == 2) old.execSQL("UPDATE orders SET dCharge = '25'");
            old.execSQL("INSERT INTO items(itemname, price, quantity, orderqty, orderid) VALUES ('Salad', '100', 'Bowl', '2', 7)");
            // The version number is stored in the file so the handler that opens it next can tell
            // which of the two old layouts it holds.
            old.setVersion(version);
            old.close();

            DatabaseHandler db = new DatabaseHandler(app);
            Order order = new Order();
            order.setOrderNum(8);
            order.setVat("NA");
            order.setStax("NA");
            order.setCgst("5.00");
            order.setSgst("5.00");
            order.setDCharge("30.0");
            order.setItems(Arrays.asList(new Items("Breads", true, "Naan", null, "40")));
            db.saveOrder(order);
            List<Order> orders = db.getOrders();
            db.closeDatabase();

            // The old order 7 is expected first and the new order 8 second. The version 1 row
            // never had a dCharge, and the assertion expects it to read back as "20"; the version
            // 2 row keeps the "25" stored in it.
            Order kept = orders.get(0), added = orders.get(1);
            assertEquals("v" + version, "Green Bowl 10.00 230 " + (version == 1 ? "20" : "25"),
                    kept.getRestaurant() + " " + kept.getVat() + " " + kept.getTotalPrice() + " " + kept.getDCharge());
            // orderqty was stored as the text '2' and must come back as the int 2.
            assertEquals(2, ((Items) kept.getItems().get(0)).getOrderQuantity());
            assertEquals("5.00 5.00 30.0 Naan", added.getCgst() + " " + added.getSgst() + " " + added.getDCharge()
                    + " " + ((Items) added.getItems().get(0)).getItemName());
        }
    }
}
