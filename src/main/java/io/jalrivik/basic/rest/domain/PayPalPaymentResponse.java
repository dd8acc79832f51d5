package io.jalrivik.basic.rest.domain;

import com.google.gson.annotations.SerializedName;

/**
 * The response part of a PayPal payment confirmation; its id is the payment key sent to record
 * the payment.
 */
public class PayPalPaymentResponse {
    private String id;
    private String state;
    private String intent;
    @SerializedName("create_time")
    private String createTime;

    public String getId() {
        return id;
    }
}
