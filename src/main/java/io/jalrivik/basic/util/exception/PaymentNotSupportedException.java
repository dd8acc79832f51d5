/*
 * Checked exception type with no members of its own, so callers must declare or catch it.
 */
package io.jalrivik.basic.util.exception;

public class PaymentNotSupportedException extends Exception {
}
