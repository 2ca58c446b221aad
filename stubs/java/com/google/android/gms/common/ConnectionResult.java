/*
 * Stand-in for Google Play services' ConnectionResult: the error code of a failed
 * GoogleApiClient connection. The stand-in client always connects, so none is made here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
