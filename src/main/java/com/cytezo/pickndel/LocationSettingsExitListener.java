/*
 * Dialog button handler that finishes LocationSettingsActivity; the dialog and the button index
 * are ignored.
 */
package com.cytezo.pickndel;

import android.content.DialogInterface;

class LocationSettingsExitListener implements DialogInterface.OnClickListener
{
    final LocationSettingsActivity activity;

    LocationSettingsExitListener(LocationSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
