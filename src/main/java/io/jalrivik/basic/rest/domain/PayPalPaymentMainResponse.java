/*
 * Top-level shape of a PayPal payment reply, combining a response type string with the nested
 * response and client objects, mapped through Gson.
 */
package io.jalrivik.basic.rest.domain;

import com.google.gson.annotations.SerializedName;

public class PayPalPaymentMainResponse {
    /**
     * Serialized under the key response_type, while response and client keep their field names as
     * keys.
     */
    @SerializedName("response_type")
    private String responseType;
    private PayPalPaymentResponse response;
    private PayPalPaymentClient client;

    public PayPalPaymentResponse getResponse() {
        return response;
    }

    public void setResponse(PayPalPaymentResponse response) {
        this.response = response;
    }

    public PayPalPaymentClient getClient() {
        return client;
    }

    public void setClient(PayPalPaymentClient client) {
        this.client = client;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }
}
