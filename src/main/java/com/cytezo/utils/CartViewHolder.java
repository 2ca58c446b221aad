/*
 * Holds one cart row's text views. It looks up only the views its layout contains, leaves the rest
 * null, and stores a renumbered code that CartAdapter's bind step switches on.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytezo.pickndel.R;

public class CartViewHolder extends RecyclerView.ViewHolder {
    public TextView itemName;
    public TextView itemQty;
    public TextView itemPrice;
    public TextView itemCount;
    public TextView totalCost;
    public TextView cgstLabel;
    public TextView cgstValue;
    public TextView sgstLabel;
    public TextView sgstValue;
    public int viewType;
    public TextView deliveryChargeView;


    public CartViewHolder(View v, int viewType) {
        super(v);
        // The default 0 also covers the heading and any unknown type; bindCartViewHolder fills
        // neither.
        this.viewType = 0;
        // Adapter type to stored code: 2→0 heading, 0→1 item, 3→4 delivery, 4→3 SGST, 5→2 CGST,
        // 1→5 total. The bind step must test the stored codes.
        if (viewType == 2) {
            this.viewType = 0;
        } else if (viewType == 0) {
            this.itemName = (TextView) v.findViewById(R.id.tvCartItem);
            this.itemQty = (TextView) v.findViewById(R.id.tvCartItemQty);
            this.itemCount = (TextView) v.findViewById(R.id.tvCartItemCount);
            this.itemPrice = (TextView) v.findViewById(R.id.tvCartItemPrice);
            this.viewType = 1;
        } else if (viewType == 3) {
            this.deliveryChargeView = (TextView) v.findViewById(R.id.tvDeliverCharge);
            this.viewType = 4;
        } else if (viewType == 4) {
            sgstLabel = (TextView) v.findViewById(R.id.textViewStax);
            sgstValue = (TextView) v.findViewById(R.id.tvStax);
            this.viewType = 3;
        } else if (viewType == 5) {
            cgstLabel = (TextView) v.findViewById(R.id.textViewVat);
            cgstValue = (TextView) v.findViewById(R.id.tvVat);
            this.viewType = 2;
        } else if (viewType == 1) {
            this.totalCost = (TextView) v.findViewById(R.id.tvTotalCost);
            this.viewType = 5;
        }
    }
}
