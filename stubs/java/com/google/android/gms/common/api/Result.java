/*
 * Stand-in for Google Play services' Result: the answer of a Play services call, which carries a
 * Status. Part of the location stand-in (see GoogleApiClient).
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
