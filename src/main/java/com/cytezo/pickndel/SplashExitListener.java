/*
 * Dialog button handler that closes the splash screen by calling finish() on SplashActivity.
 */
package com.cytezo.pickndel;

import android.content.DialogInterface;

class SplashExitListener implements DialogInterface.OnClickListener
{
    final SplashActivity activity;

    SplashExitListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
