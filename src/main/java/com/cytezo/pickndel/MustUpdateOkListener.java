package com.cytezo.pickndel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Ok on the stored must-update dialog opens the app's store page, then closes the splash activity.
 */
class MustUpdateOkListener implements DialogInterface.OnClickListener
{
    final SplashActivity activity;

    MustUpdateOkListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        openStorePage(activity, activity.getPackageName());
    }

    static void openStorePage(Activity activity, String packageName)
    {
        // Without a store app to take the market link, the web page of the store is opened.
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch(ActivityNotFoundException anfe)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        activity.finish();
    }
}
