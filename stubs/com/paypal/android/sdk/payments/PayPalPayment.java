/*
 * Stand-in for the PayPal SDK's PayPalPayment (the served SDK needs the unserved support
 * libraries): the payment asked for (amount, currency, description, intent and the merchant's
 * BN code, custom data and invoice number), passed in intents.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Holds the payment's fields without checking any of them; the SDK's class also offers
 * isProcessable to tell whether the amount, currency and description make a valid payment, which
 * this stub has not.
 */
public final class PayPalPayment implements Parcelable {

    public static final String PAYMENT_INTENT_SALE = "sale";

    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    private final String paymentIntent;
    private String bnCode;
    private String custom;
    private String invoiceNumber;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }

    public PayPalPayment bnCode(String bnCode) {
        this.bnCode = bnCode;
        return this;
    }

    public PayPalPayment custom(String custom) {
        this.custom = custom;
        return this;
    }

    public PayPalPayment invoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
        return this;
    }

    String getPaymentIntent() {
        return paymentIntent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount.toPlainString());
        dest.writeString(currencyCode);
        dest.writeString(shortDescription);
        dest.writeString(paymentIntent);
        dest.writeString(bnCode);
        dest.writeString(custom);
        dest.writeString(invoiceNumber);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel in) {
            return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString(), in.readString())
                    .bnCode(in.readString()).custom(in.readString()).invoiceNumber(in.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
