/*
 * Holds one menu row's views and handles its plus and minus buttons, adjusting the item's order
 * quantity and adding the item to or removing it from the adapter's cart list.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytezo.model.Items;
import com.cytezo.pickndel.R;

public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final MenuAdapter adapter;
    public ImageView minusButton;
    public TextView name;
    public TextView price;
    public TextView quantity;
    public ImageView plusButton;
    public TextView count;

    public MenuViewHolder(MenuAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        name = (TextView) v.findViewById(R.id.tvItemName);
        price = (TextView) v.findViewById(R.id.tvPrice);
        quantity = (TextView) v.findViewById(R.id.tvquantity);
        minusButton = (ImageView) v.findViewById(R.id.btMinus);
        minusButton.setOnClickListener(this);
        plusButton = (ImageView) v.findViewById(R.id.btPlus);
        plusButton.setOnClickListener(this);
        count = (TextView) v.findViewById(R.id.tvCount);
    }

    @Override
    public void onClick(View v) {
        // The current count is read back from the displayed text, so that text must hold an
        // integer. The item at the holder's adapter position is then updated.
        Integer temp = Integer.parseInt(count.getText().toString());
        int i = this.getAdapterPosition();

        Items item = (Items) adapter.items.get(i);
        if (v.getId() == minusButton.getId()) {
            // Stops at zero: a count of 1 becomes 0 and the item leaves the cart, and a further
            // tap does nothing.
            if (temp > 0) {
                temp--;
                count.setText(Integer.toString(temp));
                item.setOrderQuantity(temp);
                //remove item from cart once its count is back to zero
                if (temp == 0) adapter.cart.remove(item);
            }

        } else if (v.getId() == plusButton.getId()) {
            temp++;
            count.setText(Integer.toString(temp));
            item.setOrderQuantity(temp);
            //update item in cart (it might be there)
            if (adapter.cart.contains(item)) {
                int index = adapter.cart.indexOf(item);
                Items updItem = (Items) adapter.cart.get(index);
                updItem.setOrderQuantity(temp);
            } else adapter.cart.add(item);

        }
    }
}
