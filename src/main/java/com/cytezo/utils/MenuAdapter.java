/*
 * Lists menu items with price, quantity label, name and current order count. The plus and minus
 * handlers in MenuViewHolder change those counts and the shared cart list through this adapter's
 * items and cart fields.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytezo.model.Items;
import com.cytezo.pickndel.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so that MenuViewHolder can read them. items holds Items in display order,
     * and cart is the list the caller passed in, held by reference.
     */
    ArrayList items;
    ArrayList cart;

    public MenuAdapter(ArrayList items, ArrayList cart) {
        this.items = items;
        this.cart = cart;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuViewHolder((MenuViewHolder) holder, position);
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        MenuViewHolder vh = new MenuViewHolder(this, v);
        return vh;
    }


    public void bindMenuViewHolder(MenuViewHolder holder, int position) {

        System.out.println("MenuAdaptor onBindViewHolder");

        Items item = (Items) items.get(position);
        holder.price.setText("\u20B9 " + item.getPrice());
        // A missing quantity, or the literal text "null", shows as blank.
        holder.quantity.setText((item.getQuantity() == null || item.getQuantity().equals("null")) ? "" : item.getQuantity());
        holder.name.setText(item.getItemName());
        holder.count.setText(String.valueOf(item.getOrderQuantity()));
    }
}
