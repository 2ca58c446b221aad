/*
 * Holds the splash screen for 1500 ms on a separate thread, then opens LocationSettingsActivity
 * and finishes the splash unless mustUpdate is set.
 */
package com.cytezo.pickndel;

import android.content.Intent;

class SplashDelayThread extends Thread
    {
    final SplashActivity activity;

    SplashDelayThread(SplashActivity activity)
    {
        super();
        this.activity = activity;
    }

      @Override
        public void run()
        {
        try
        {
            sleep(1500);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        // mustUpdate is read only after the pause; if it is true by then, the thread ends without
        // navigating and the splash stays open.
        if(!activity.mustUpdate)
        {
            Intent intent = new Intent(activity.getApplicationContext(),
                    LocationSettingsActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
  }
