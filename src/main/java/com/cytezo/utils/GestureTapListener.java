/*
 * Makes a GestureDetector report a completed single tap, which RecyclerTouchListener uses to
 * decide when to fire an item click.
 */
package com.cytezo.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureTapListener extends GestureDetector.SimpleOnGestureListener {

    final RecyclerTouchListener touchListener;

    GestureTapListener(RecyclerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
