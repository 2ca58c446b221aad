/*
 * Holds either a navigation row (type 1: text and icon) or, for any other type, the header's name,
 * phone and picture. It records 1 or 0 so the adapter binds the matching fields.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytezo.pickndel.R;

public class NavViewHolder extends RecyclerView.ViewHolder {
    TextView rowText;
    ImageView rowIcon;
    TextView name;
    TextView phone;
    ImageView circleView;
    /**
     * Only the fields for the recorded type are set; the others stay null.
     */
    int viewType;

    public NavViewHolder(View v, int viewType) {
        super(v);
        if (viewType == 1) {
            rowText = (TextView) v.findViewById(R.id.rowText);
            rowIcon = (ImageView) v.findViewById(R.id.rowIcon);
            this.viewType = 1;
        } else {
            name = (TextView) v.findViewById(R.id.name);
            phone = (TextView) v.findViewById(R.id.phone);
            circleView = (ImageView) v.findViewById(R.id.circleView);
            this.viewType = 0;
        }


    }
}
