package io.jalrivik.basic.rest.domain;

/**
 * What a PayPal payment carries in its custom field, as JSON: the app id and the paying user.
 */
public class PayPalCustom {
    private String appId;
    private String username;

    /**
     * Both values are fixed here and have no getters.
     */
    public PayPalCustom(String appId, String username) {
        this.appId = appId;
        this.username = username;
    }
}
