package io.jalrivik.basic.rest.request;

import java.util.Map;

/**
 * Updates a user's profile in an app (legacy API): the mobile number and named addresses.
 */
public class UpdateProfileRequest extends Request {
    private String appId;
    private String msisdn;
    /**
     * Keyed by address name; the getter returns this same map, so edits through it change what is
     * sent.
     */
    private Map<String, String> addresses;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public Map<String, String> getAddresses() {
        return addresses;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }
}
