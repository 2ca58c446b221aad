package com.cytezo.pickndel;

import android.content.DialogInterface;

/**
 * Ok on the forced-update dialog opens the app's store page, then closes the splash activity.
 */
class UpdateOkListener implements DialogInterface.OnClickListener
{
    final VersionCheckTask task;
    final String packageName;

    UpdateOkListener(VersionCheckTask task, String packageName)
    {
        this.task = task;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MustUpdateOkListener.openStorePage(task.activity, packageName);
    }
}
