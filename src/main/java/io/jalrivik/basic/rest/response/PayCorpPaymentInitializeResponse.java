package io.jalrivik.basic.rest.response;

/**
 * Reply of a gateway's "init" call: the url of the payment page to open.
 */
public class PayCorpPaymentInitializeResponse {
    /**
     * Null when the reply has no paymentUrl; check before opening the page.
     */
    private String paymentUrl;

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
