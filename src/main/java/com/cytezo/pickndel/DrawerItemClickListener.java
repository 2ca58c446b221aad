/*
 * Handles taps on drawer rows in MainActivity by mapping row position p to fragmentTags[p - 1],
 * and calls selectDrawerItem only when that tag differs from currentTitle.
 */
package com.cytezo.pickndel;

import android.util.Log;
import android.view.View;

import com.cytezo.utils.OnItemClickListener;

class DrawerItemClickListener implements OnItemClickListener
{
    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^" + position + " " + activity.currentTitle);
        // The position == 0 test runs first and short-circuits, so fragmentTags is never indexed
        // at -1; e.g. position 3 is compared against fragmentTags[2]. currentTitle must be
        // non-null or equals() throws.
        if((position == 0) || (activity.currentTitle.equals(activity.fragmentTags[position - 1])))
        {
            // Tapping the current item does nothing except call closeDrawer(recyclerView) on the drawer
            // layout. Position 0 does nothing at all.
            if(position != 0)
            {
                if(activity.drawerLayout != null)
                {
                    activity.drawerLayout.closeDrawer(activity.recyclerView);
                }
            }
        }
        else
        {
            Log.i("MainActivity", "fragmentTag : : : " + activity.currentTitle
                    + "tag[position-1] : : :" + activity.fragmentTags[position - 1]);
            // selectDrawerItem receives the raw drawer position, not the tag index.
            activity.selectDrawerItem(position);
        }
    }
}
