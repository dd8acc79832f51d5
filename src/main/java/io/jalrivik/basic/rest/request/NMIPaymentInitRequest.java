/*
 * Adds nothing to PayCorpPaymentInitializeRequest; it only gives the same fields a separate type.
 */
package io.jalrivik.basic.rest.request;

public class NMIPaymentInitRequest extends PayCorpPaymentInitializeRequest {

}
