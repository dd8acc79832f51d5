/*
 * Four constants for the stage at which a payment is started.
 */
package io.jalrivik.basic.util;

public enum PaymentStartStage {
    INITAIL,
    AUTOMATIC_RETRY,
    USER_RETRY,
    PAYMENT_RETRY
}
