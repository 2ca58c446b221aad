/*
 * Looks up a restaurant row's name, icon, locality and status views once per holder, for
 * RestaurantAdapter to fill on each bind.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytezo.pickndel.R;

public class RestaurantViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public ImageView icon;
    public TextView locality;
    /**
     * Its text colour is reset on every bind according to the status keyword.
     */
    public TextView status;

    public RestaurantViewHolder(View v) {
        super(v);
        name = (TextView) v.findViewById(R.id.restaurantName);
        icon = (ImageView) v.findViewById(R.id.restaurantIcon);
        locality = (TextView) v.findViewById(R.id.tvRestLocality);
        status = (TextView) v.findViewById(R.id.tvRestStatus);

    }
}
