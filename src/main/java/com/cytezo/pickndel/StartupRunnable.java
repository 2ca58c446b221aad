package com.cytezo.pickndel;

/**
 * Runs a() on the activity's drawer toggle when posted.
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
        activity.drawerToggle.a();
    }
}
