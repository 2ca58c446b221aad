/*
 * Stand-in for Google Play services' Status: the status code of a Play services call (0 SUCCESS,
 * 6 RESOLUTION_REQUIRED). Its resolution opens the system location settings, which is what the
 * Play services app asks for when no location provider is on.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public final class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /**
     * For RESOLUTION_REQUIRED (6), starts the system location settings for a result under the
     * given request code; other statuses have no resolution and start nothing.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (statusCode == 6) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    requestCode);
        }
    }
}
