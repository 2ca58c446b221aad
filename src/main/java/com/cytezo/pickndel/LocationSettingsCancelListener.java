/*
 * Dialog button handler that closes LocationSettingsActivity by calling finish() on it, whichever
 * button index is passed.
 */
package com.cytezo.pickndel;

import android.content.DialogInterface;

class LocationSettingsCancelListener implements DialogInterface.OnClickListener
{
    final LocationSettingsActivity activity;

    LocationSettingsCancelListener(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
