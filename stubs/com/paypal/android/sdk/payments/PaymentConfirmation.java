/*
 * Stand-in for the PayPal SDK's PaymentConfirmation (the served SDK needs the unserved support
 * libraries): the confirmed payment, under a payment id made on this device, with the environment
 * it was paid in. toJSONObject gives {client: {environment, platform}, response: {id, intent},
 * response_type: "payment"}.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class PaymentConfirmation implements Parcelable {

    private final String environment;
    private final String paymentId;
    private final PayPalPayment payment;

    PaymentConfirmation(String environment, PayPalPayment payment) {
        this(environment, UUID.randomUUID().toString(), payment);
    }

    private PaymentConfirmation(String environment, String paymentId, PayPalPayment payment) {
        this.environment = environment;
        this.paymentId = paymentId;
        this.payment = payment;
    }

    public JSONObject toJSONObject() {
        try {
            // PayPal's JSON also has SDK version and product name in client, create_time and state
            // in response.
            return new JSONObject()
                    .put("client", new JSONObject().put("environment", environment).put("platform", "Android"))
                    .put("response", new JSONObject().put("id", paymentId).put("intent", payment.getPaymentIntent()))
                    .put("response_type", "payment");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(paymentId);
        payment.writeToParcel(dest, flags);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString(), in.readString(), PayPalPayment.CREATOR.createFromParcel(in));
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
