/*
 * Stand-in for the Facebook SDK's FacebookException (the served SDK needs the unserved support
 * libraries): a Facebook login failed.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
