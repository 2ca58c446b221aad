/*
 * Stores the finished cart as an Order row through DatabaseHandler, off the UI thread. It copies
 * the order id, restaurant, address, items, charges, taxes and total from CartActivity. The result
 * is always null and no onPostExecute is defined, so callers get no completion signal.
 */
package com.cytezo.pickndel;

import android.os.AsyncTask;

import com.cytezo.database.DatabaseHandler;
import com.cytezo.database.Order;

class SaveOrderTask extends AsyncTask<Void, Void, Integer>
{
    final CartActivity activity;

    SaveOrderTask(CartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... args)
    {
        DatabaseHandler db = new DatabaseHandler(activity);
        Order order = new Order();

        order.setOrderNum(activity.orderId);
        order.setRestaurant(activity.restaurantName);
        order.setAddress(activity.deliveryAddress);
        order.setItems(activity.cartItems);
        // deliveryCharge must be non-null; toString() on null throws on the worker thread.
        order.setDCharge(activity.deliveryCharge.toString());
        order.setVat("NA");
        order.setStax("NA");
        System.out.println("DbSGST " + activity.sgstAmount + " DbCGST " + activity.cgstAmount);
        order.setSgst(activity.sgstAmount);
        order.setCgst(activity.cgstAmount);
        order.setTotalPrice(activity.totalPrice);
        order.setDCharge(activity.deliveryCharge.toString());
        db.saveOrder(order);
        // The handler is closed after this one save, and each run opens its own.
        db.closeDatabase();
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
