/*
 * Lists four payment states: pending, paid fully or partly, refunded.
 */
package io.jalrivik.basic.rest.domain;

public enum PaymentStatus {
    PAYMENT_PENDING,
    PAID_FULLY,
    PAID_PARTIALLY,
    PAYMENT_REFUNDED
}
