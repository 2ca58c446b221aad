/*
 * Shows a cart as one scrolling bill: a heading row, one row per ordered item, then CGST, SGST,
 * delivery and grand-total rows. The subtotal is summed once in the constructor. Each tax amount
 * is computed into a field when its row is bound, and the total row reads those fields, so the
 * total includes the taxes only once both tax rows have been bound. CartViewHolder turns each
 * adapter view type into a second code, and bindCartViewHolder switches on that code to fill the
 * row.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytezo.model.Items;
import com.cytezo.pickndel.R;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private Double sgstRate;
    private Double cgstRate;
    /**
     * Set when the CGST and SGST rows are bound and read when the total row is bound; both stay 0
     * until then, or when the matching rate is 0.
     */
    double sgstAmount = 0;
    double cgstAmount = 0;
    private boolean initialized = true;
    private Double deliveryCharge;
    private double subtotal;

    public CartAdapter(ArrayList items, Double cgst, Double sgst, Double deliveryCharge) {
        this.items = items;
        this.sgstRate = sgst;
        this.cgstRate = cgst;
        this.deliveryCharge = deliveryCharge;
        this.subtotal = 0;
        for (Items item : (ArrayList<Items>) items) {
            // Prices are strings parsed here, so a non-numeric price throws NumberFormatException.
            // For example, 2 × "120" plus 1 × "45.5" gives a subtotal of 285.5.
            this.subtotal += item.getOrderQuantity() * Double.parseDouble(item.getPrice());
        }
    }

    @Override
    public int getItemCount() {

        // Five rows beyond the items: heading, CGST, SGST, delivery and total. With 3 items the
        // count is 8.
        return items.size() + 5;
    }

    //header view at start, tax, delivery and total views after the items
    @Override
    public int getItemViewType(int position) {
        // With n items: position 0 is the heading (type 2), 1..n are items (0), n+1 is CGST (5),
        // n+2 is SGST (4), n+3 is delivery (3) and n+4 is the total (1). For n = 3, position 4
        // gives 5 and position 7 gives 1.
        if (isTotalPosition(position))
            return 1;
        else if (position == 0)
            return 2;
        else if (position == (items.size() + 2))
            return 4;
        else if (position == (items.size() + 1))
            return 5;
        else if (position == (items.size() + 3))
            return 3;
        else return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCartViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCartViewHolder((CartViewHolder) holder, position);
    }

    private boolean isTotalPosition(int position) {
        return position == items.size() + 4;
    }


    public CartViewHolder createCartViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
            return new CartViewHolder(v, viewType);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_total, parent, false);
            return new CartViewHolder(v, viewType);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_heading, parent, false);
            return new CartViewHolder(v, viewType);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_deli_cost, parent, false);
            return new CartViewHolder(v, viewType);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_stax, parent, false);
            return new CartViewHolder(v, viewType);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_vat, parent, false);
            return new CartViewHolder(v, viewType);
        }
        return null;
    }

    /**
     * Switches on the holder's stored code, not the adapter type: 1 item, 5 total, 2 CGST, 3 SGST,
     * 4 delivery. The heading's code 0 has nothing to bind.
     */
    public void bindCartViewHolder(CartViewHolder holder, int position) {

        if (holder.viewType == 1) {
            Items item = (Items) items.get(position - 1);

            double itemCost = item.getOrderQuantity() * Double.parseDouble(item.getPrice());
            holder.itemName.setText(item.getItemName());
            holder.itemQty.setText((item.getQuantity() == null || item.getQuantity().equals("null")) ? "" : item.getQuantity());
            holder.itemCount.setText(String.valueOf(item.getOrderQuantity()));
            holder.itemPrice.setText("\u20B9 " + String.valueOf(itemCost));

        } else if (holder.viewType == 5) {
            // Rounded up to a whole rupee. With subtotal 250, CGST and SGST at 2.5% (6.25 each)
            // and delivery 30, the sum is 292.5, shown as "₹ 293.0". The rates and the delivery
            // charge are unboxed, so they must be non-null.
            holder.totalCost.setText("\u20B9 " + String.valueOf(Math.ceil(subtotal + sgstAmount + cgstAmount + deliveryCharge)));
        } else if (holder.viewType == 2) {
            if (cgstRate == 0.0) {
                holder.cgstLabel.setText("CGST");
                holder.cgstValue.setText("Inclusive");
                cgstAmount = 0;
            } else {
                this.cgstAmount = (subtotal * cgstRate) / 100;
                holder.cgstLabel.setText("CGST(" + cgstRate + "%)");
                holder.cgstValue.setText("₹ " + String.format("%.2f", cgstAmount));
            }
        } else if (holder.viewType == 3) {
            if (sgstRate == 0.0) {
                holder.sgstLabel.setText("SGST");
                holder.sgstValue.setText("Inclusive");
                sgstAmount = 0;
            } else {
                sgstAmount = (subtotal * sgstRate) / 100;
                holder.sgstLabel.setText("SGST(" + sgstRate + "%)");
                holder.sgstValue.setText("₹ " + String.format("%.2f", sgstAmount));
            }
        } else if (holder.viewType == 4) {
            holder.deliveryChargeView.setText("₹ " + String.format("%.2f", deliveryCharge));
        }
    }

}
