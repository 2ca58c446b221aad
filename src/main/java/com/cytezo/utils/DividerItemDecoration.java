/*
 * Draws the line_divider drawable directly beneath each child currently attached to the
 * RecyclerView, before the children themselves are drawn. Each line is inset horizontally past the
 * list's padding.
 */
package com.cytezo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytezo.pickndel.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Inset 25 px past each side's padding; for example, a width of 1080 with no padding gives
        // a line from 25 to 1055.
        int left = parent.getPaddingLeft() + 25;
        int right = parent.getWidth() - (parent.getPaddingRight() + 25);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
