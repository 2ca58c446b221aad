/*
 * Dialog click handler that finishes SplashActivity, whichever button was pressed.
 */
package com.cytezo.pickndel;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnClickListener
{
    final SplashActivity activity;

    SplashDismissListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
