/*
 * Cancel handler for the must-update dialog built in VersionCheckTask; it closes the splash
 * activity that started the check.
 */
package com.cytezo.pickndel;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener
{
    final VersionCheckTask task;

    UpdateCancelListener(VersionCheckTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        task.activity.finish();
    }
}
