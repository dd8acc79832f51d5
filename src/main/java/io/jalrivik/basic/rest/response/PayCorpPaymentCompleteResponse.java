package io.jalrivik.basic.rest.response;

/**
 * Reply of a PayCorp or NMI "complete" call. Callers only check that the payment completed, so it
 * holds no data of its own.
 */
public class PayCorpPaymentCompleteResponse {
}
