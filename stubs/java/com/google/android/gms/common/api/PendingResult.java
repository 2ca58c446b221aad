/*
 * Stand-in for Google Play services' PendingResult: a Result that is handed to a ResultCallback
 * once it is set. The location stand-ins answer with one whose result is already known.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /**
     * Delivers the result to the callback on the main thread.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
