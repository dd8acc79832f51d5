/*
 * Describes the client part of a PayPal payment reply: environment, platform, SDK version and
 * product name, all as strings.
 */
package io.jalrivik.basic.rest.domain;

import com.google.gson.annotations.SerializedName;

public class PayPalPaymentClient {
    private String environment;
    private String platform;
    /**
     * Gson reads and writes this field under the snake_case key paypal_sdk_version instead of the
     * Java name; the same holds for product_name below, while environment and platform use their
     * field names as keys.
     */
    @SerializedName("paypal_sdk_version")
    private String paypalSdkVersion;
    @SerializedName("product_name")
    private String productName;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPaypalSdkVersion() {
        return paypalSdkVersion;
    }

    public void setPaypalSdkVersion(String paypalSdkVersion) {
        this.paypalSdkVersion = paypalSdkVersion;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
