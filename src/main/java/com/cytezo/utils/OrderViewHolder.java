/*
 * Looks up an order card's number, time, restaurant, total and item-table views once, when the
 * holder is created. OrderAdapter fills them and rebuilds the table's rows on each bind.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cytezo.pickndel.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {
    public TextView orderNumber;
    public TextView time;
    public TextView restaurantName;
    public TextView totalPrice;
    /**
     * Emptied and refilled by OrderAdapter on every bind.
     */
    public TableLayout itemsTable;

    public OrderViewHolder(View v) {
        super(v);
        this.orderNumber = (TextView) v.findViewById(R.id.tvOrderNum);
        this.time = (TextView) v.findViewById(R.id.tvTime);
        this.restaurantName = (TextView) v.findViewById(R.id.tvRestaurantName);
        this.totalPrice = (TextView) v.findViewById(R.id.tvTotalPrice);
        this.itemsTable = (TableLayout) v.findViewById(R.id.tlTable);
    }
}
