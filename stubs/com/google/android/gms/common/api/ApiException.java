/*
 * Stand-in for Google Play services' ApiException (Play services are not served here): a Play
 * services call (here: Google sign-in) failed.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
