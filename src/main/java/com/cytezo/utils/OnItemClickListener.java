/*
 * Receives a tapped RecyclerView child and its adapter position.
 */
package com.cytezo.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
