/*
 * Stand-in for Google Play services' Api: names an API that a GoogleApiClient is built with, as
 * LocationServices.API.
 */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        /**
         * The options of an API that takes none.
         */
        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }
}
