/*
 * Checked exception with no message of its own, optionally wrapping a cause.
 */
package io.jalrivik.basic.rest;

public class ConnectionRefusedException extends Exception {

    public ConnectionRefusedException() {
        super();
    }

    public ConnectionRefusedException(Throwable e) {
        super(e);
    }
}
