package com.cytezo.pickndel;

import android.app.Activity;
import android.content.Context;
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
        activity.startActivity(storePageIntent(activity, packageName));
        activity.finish();
    }

    /**
     * The market link when a store app takes it, else the web page of the store.
     */
    static Intent storePageIntent(Context context, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if(intent.resolveActivity(context.getPackageManager()) == null)
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        return intent;
    }
}
