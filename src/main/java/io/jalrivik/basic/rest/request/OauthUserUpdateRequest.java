package io.jalrivik.basic.rest.request;

/**
 * Completes a social login user's profile with an email and a mobile number.
 */
public class OauthUserUpdateRequest extends Request {
    private String email;
    private String msisdn;

    /**
     * Both values are fixed at construction; there are no setters.
     */
    public OauthUserUpdateRequest(String email, String msisdn) {
        this.email = email;
        this.msisdn = msisdn;
    }
}
