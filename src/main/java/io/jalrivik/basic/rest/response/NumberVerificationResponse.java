package io.jalrivik.basic.rest.response;

/**
 * Reply of a mobile number verification request (legacy API); status is a ResponseStatusCode
 * value.
 */
public class NumberVerificationResponse {
    /**
     * A String, not the enum, so an unknown code still parses.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
