/*
 * Feeds a navigation list with a header at position 0, followed by one row per title, each paired
 * with the icon at the same index. Rows are created and bound through NavViewHolder, whose stored
 * type decides between header and row fields.
 */
package com.cytezo.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytezo.pickndel.R;

public class NavigationAdapter extends RecyclerView.Adapter {

    private String titles[];
    private int icons[];
    private String headerPhone;
    private String headerName;
    private int headerIcon;

    /**
     * titles and icons are parallel arrays, and icons must be at least as long as titles. profile
     * is the image resource id used for the header picture.
     */
    public NavigationAdapter(String[] titles, int[] icons, String headerName, String headerPhone, int profile) {
        this.titles = titles;
        this.icons = icons;
        this.headerName = headerName;
        this.headerPhone = headerPhone;
        this.headerIcon = profile;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 4 titles give 5 rows.
        return titles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position))
            return 0;
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNavViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNavViewHolder((NavViewHolder) holder, position);
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    public NavViewHolder createNavViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_item_row, parent, false);
            return new NavViewHolder(v, viewType);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header, parent, false);
            return new NavViewHolder(v, viewType);
        }
        return null;
    }

    public void bindNavViewHolder(NavViewHolder holder, int position) {
        if (holder.viewType == 1) {
            // Shifted by one for the header, so position 3 shows titles[2] and icons[2].
            holder.rowText.setText(titles[position - 1]);
            holder.rowIcon.setImageResource(icons[position - 1]);
        } else {
            holder.circleView.setImageResource(headerIcon);
            holder.name.setText(headerName);
            holder.phone.setText(headerPhone);
        }
    }
}
