/*
 * Adds nothing to PayCorpPaymentInitializeResponse; it is a separate type with the same fields.
 */
package io.jalrivik.basic.rest.response;

public class AprivaInitResponse extends PayCorpPaymentInitializeResponse {
}
