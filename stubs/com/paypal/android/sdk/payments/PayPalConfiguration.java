/*
 * Stand-in for the PayPal SDK's PayPalConfiguration (the served SDK needs the unserved support
 * libraries): the merchant's PayPal settings, passed in intents.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps only these five settings, fewer than the PayPal SDK's class, which also takes a merchant
 * name among others; they are parcelled in field order, and createFromParcel reads them back in
 * that same order.
 */
public final class PayPalConfiguration implements Parcelable {

    private String environment;
    private String clientId;
    private String defaultUserEmail;
    private boolean rememberUser;
    private boolean acceptCreditCards;

    public PayPalConfiguration() {
    }

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration defaultUserEmail(String defaultUserEmail) {
        this.defaultUserEmail = defaultUserEmail;
        return this;
    }

    public PayPalConfiguration rememberUser(boolean rememberUser) {
        this.rememberUser = rememberUser;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        this.acceptCreditCards = acceptCreditCards;
        return this;
    }

    String getEnvironment() {
        return environment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
        dest.writeString(defaultUserEmail);
        dest.writeInt(rememberUser ? 1 : 0);
        dest.writeInt(acceptCreditCards ? 1 : 0);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration().environment(in.readString()).clientId(in.readString())
                    .defaultUserEmail(in.readString()).rememberUser(in.readInt() != 0)
                    .acceptCreditCards(in.readInt() != 0);
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
