package io.jalrivik.basic.rest.request;

/**
 * Subscribes a mobile number to an app's premium notifications (legacy API).
 */
public class SubscriptionRequest extends Request {
    /**
     * All three fields are write-only here and read only by serialization.
     */
    private String appId;
    private String msisdn;
    private String os;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
