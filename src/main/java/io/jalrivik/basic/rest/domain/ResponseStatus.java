/*
 * Lists seventeen status values, mixing lifecycle steps such as NEW and PAID with outcomes such as
 * OK, FAILED and user or PIN errors.
 */
package io.jalrivik.basic.rest.domain;

public enum ResponseStatus {
    NEW,
    SEEN,
    GENERATING,
    GENERATED,
    PENDING_APPROVAL,
    PENDING,
    PAID,
    DELIVERED,
    OK,
    FAILED,
    USER_ALREADY_EXISTS,
    NOT_EXISTING_USER,
    NOT_EXISTING_APP,
    PIN_NOT_FOUND,
    INCORRECT_PIN,
    INTERNAL_ERROR_OCCURRED,
    SUCCESS
}
