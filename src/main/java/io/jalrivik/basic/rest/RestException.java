/*
 * Checked exception with no message of its own, optionally carrying an underlying cause.
 */
package io.jalrivik.basic.rest;

public class RestException extends Exception {

    public RestException() {
        super();
    }

    public RestException(Throwable e) {
        super(e);
    }
}
