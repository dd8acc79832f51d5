package io.jalrivik.basic.rest.response;

/**
 * Reply of a subscription request (legacy API); status is a ResponseStatus name.
 */
public class SubscriptionResponse {
    /**
     * Match against ResponseStatus names as text; the case must agree.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
