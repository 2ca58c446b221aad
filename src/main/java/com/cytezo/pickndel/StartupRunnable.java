package com.cytezo.pickndel;

/**
 * Runs syncState() on the activity's drawer toggle when posted.
 */
class StartupRunnable implements Runnable
{
    final MainActivity activity;

    StartupRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.drawerToggle.syncState();
    }
}
