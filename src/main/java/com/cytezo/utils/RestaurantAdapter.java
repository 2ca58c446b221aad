/*
 * Lists restaurants from four parallel arrays indexed by position: name, base64-encoded image,
 * locality and status text. Each bind decodes the row's image afresh and colours the status text
 * by the first keyword it contains.
 */
package com.cytezo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytezo.pickndel.R;

public class RestaurantAdapter extends RecyclerView.Adapter {
    /**
     * The row count follows names, so the other three arrays must be at least as long.
     */
    private String names[];
    private String images[];
    private String localities[];
    private String statuses[];


    /**
     * The arrays are held by reference, so the null-to-empty change made at bind time alters the
     * caller's status array.
     */
    public RestaurantAdapter(String[] names, String[] images, String[] localities, String[] status) {
        this.names = names;
        this.images = images;
        this.localities = localities;
        this.statuses = status;
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    //decode base64encoded image to bitmap
    public Bitmap decodeBase64Image(String base64data) {
        System.out.println("image string " + base64data.length());
        // Base64.DEFAULT accepts line breaks in the input, and malformed base64 throws
        // IllegalArgumentException. BitmapFactory returns null when the bytes are not a decodable
        // image, which leaves the icon empty.
        byte[] decodedString = Base64.decode(base64data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRestaurantViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRestaurantViewHolder((RestaurantViewHolder) holder, position);
    }

    public RestaurantViewHolder createRestaurantViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_single_view, parent, false);
        return new RestaurantViewHolder(view);
    }

    public void bindRestaurantViewHolder(RestaurantViewHolder holder, int position) {
        holder.name.setText(names[position]);
        System.out.println("restaurant name: " + names[position]);

        // Decoding runs on every bind, including when a recycled holder scrolls back into view,
        // and nothing is cached.
        holder.icon.setImageBitmap(decodeBase64Image(images[position]));
        holder.locality.setText(localities[position]);
        // A null status is replaced in the array itself by "", so the contains checks below work
        // and later binds see the empty text.
        if (statuses[position] == null) statuses[position] = "";
        holder.status.setText(statuses[position]);
        // The first matching word sets the colour, so "Closing" is checked after "Closed". With no
        // word, a reused holder takes the locality's colour in place of its old one.
        if (statuses[position].contains("Taking")) {
            holder.status.setTextColor(Color.parseColor("#008000"));
        } else if (statuses[position].contains("Closed")) {
            holder.status.setTextColor(Color.parseColor("#DC143C"));
        } else if (statuses[position].contains("Closing")) {
            holder.status.setTextColor(Color.parseColor("#999900"));
        } else if (statuses[position].contains("Opens")) {
            holder.status.setTextColor(Color.parseColor("#FF8C00"));
        } else {
            holder.status.setTextColor(holder.locality.getTextColors());
        }


    }
}
