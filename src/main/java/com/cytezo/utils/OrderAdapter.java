/*
 * Shows a list of orders in reverse of the order they are supplied. Each card lists its items in a
 * table, followed by tax rows and a delivery-charge row. The constructor and replaceOrders both
 * copy the given list into the adapter's own list before reversing it, so the caller's list keeps
 * its order. The table is rebuilt from scratch on every bind, because a recycled holder still
 * carries the rows of the order it showed before.
 */
package com.cytezo.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.cytezo.database.Order;
import com.cytezo.model.Items;
import com.cytezo.pickndel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Adapter-owned copy, reversed so that the last supplied order sits at position 0.
     */
    private List orders = new ArrayList();

    public OrderAdapter(List orders, Context context) {
        this.orders.addAll(orders);
        Collections.reverse(this.orders);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((OrderViewHolder) holder, position);
    }

    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_single, parent, false);
        return new OrderViewHolder(view);
    }

    public void bindOrderViewHolder(OrderViewHolder holder, int pos) {
        Order odr = (Order) orders.get(pos);
        holder.orderNumber.setText("Order # " + odr.getOrderNum());
        holder.time.setText(odr.getTime());
        holder.restaurantName.setText(odr.getRestaurant());
        holder.totalPrice.setText("₹ " + odr.getTotalPrice());
        // Clears the rows left by a previous bind of this recycled holder; without it, rows would
        // pile up.
        holder.itemsTable.removeAllViews();


        // One row per item with quantity label, order count, line price and name. For example,
        // price "80" × 3 shows "₹ 240.0".
        for (Items item : (List<Items>) odr.getItems()) {
            TableRow tbr = (TableRow) LayoutInflater.from(context)
                    .inflate(R.layout.neworderrow, null);

            ((TextView) tbr.findViewById(R.id.tvItemQty))
                    .setText(item.getQuantity());

            ((TextView) tbr.findViewById(R.id.tvItemOdrQty))
                    .setText("" + item.getOrderQuantity());

            ((TextView) tbr.findViewById(R.id.tvItemPrice))
                    .setText("₹ " + Double.parseDouble(item.getPrice()) * item.getOrderQuantity());

            ((TextView) tbr.findViewById(R.id.tvItem))
                    .setText(item.getItemName());

            holder.itemsTable.addView(tbr);
        }
        // This VAT row is used only in the VAT/STax branch; the CGST/SGST branch replaces it
        // before adding anything.
        TableRow tbr = (TableRow) LayoutInflater.from(context)
                .inflate(R.layout.neworderrow, null);
        ((TextView) tbr.findViewById(R.id.tvItem))
                .setText("Vat");

        // Prints the four tax values to standard output on every bind.
        System.out.println("odr.getVat() "+odr.getVat()+" odr.getStax()"+odr.getStax());
        System.out.println("odr.getCGST() "+odr.getCgst()+" odr.getSGST()"+odr.getSgst());
        // Only when both values are exactly "NA" are CGST and SGST rows shown; any other
        // combination shows VAT and STax rows.
        if ((odr.getVat().equals("NA")) && odr.getStax().equals("NA")) {
             tbr = (TableRow) LayoutInflater.from(context)
                    .inflate(R.layout.neworderrow, null);
            ((TextView) tbr.findViewById(R.id.tvItem))
                    .setText("CGST");
            // A null or exactly "0.00" amount prints "Incl.". Any other text is shown as given, so
            // "0.0" would print "₹ 0.0".
            if(odr.getCgst() == null || odr.getCgst().equals("0.00"))((TextView) tbr.findViewById(R.id.tvItemPrice))
                    .setText("Incl.");
            else ((TextView) tbr.findViewById(R.id.tvItemPrice))
                    .setText("₹ "+odr.getCgst());
            holder.itemsTable.addView(tbr);
            TableRow tbr2 = (TableRow) LayoutInflater.from(context)
                    .inflate(R.layout.neworderrow, null);
            ((TextView)tbr2.findViewById(R.id.tvItem))
                    .setText("SGST");
            if(odr.getSgst() == null || odr.getSgst().equals("0.00"))((TextView) tbr2.findViewById(R.id.tvItemPrice))
                    .setText("Incl.");
            else ((TextView)tbr2.findViewById(R.id.tvItemPrice))
                    .setText("₹ "+odr.getSgst());
            holder.itemsTable.addView(tbr2);
        } else {
            // Same rule as the CGST/SGST rows: null or "0.00" shows "Incl.".
            if (odr.getVat() == null || odr.getVat().equals("0.00"))
                ((TextView) tbr.findViewById(R.id.tvItemPrice))
                        .setText("Incl.");
            else
                ((TextView) tbr.findViewById(R.id.tvItemPrice))
                        .setText("₹ " + odr.getVat());

            holder.itemsTable.addView(tbr);


            tbr = (TableRow) LayoutInflater.from(context)
                    .inflate(R.layout.neworderrow, null);
            ((TextView) tbr.findViewById(R.id.tvItem))
                    .setText("STax");

            if (odr.getStax() == null || odr.getStax().equals("0.00"))
                ((TextView) tbr.findViewById(R.id.tvItemPrice))
                        .setText("Incl.");
            else
                ((TextView) tbr.findViewById(R.id.tvItemPrice))
                        .setText("₹ " + odr.getStax());
            holder.itemsTable.addView(tbr);
        }
        // The delivery-charge row is added last in both branches, with the value printed as
        // returned.
        tbr = (TableRow) LayoutInflater.from(context)
                .inflate(R.layout.neworderrow, null);

        ((TextView) tbr.findViewById(R.id.tvItem))
                .setText("Delivery Charge");

        ((TextView) tbr.findViewById(R.id.tvItemPrice))
                .setText("₹ "+odr.getDCharge());
        holder.itemsTable.addView(tbr);
        holder.itemsTable.requestLayout();
    }

    /**
     * Replaces the contents wholesale and redraws every row. The new list is copied and reversed
     * just as in the constructor.
     */
    public void replaceOrders(List list) {
        orders.clear();
        orders.addAll(list);
        Collections.reverse(orders);
        notifyDataSetChanged();
    }
}
