package io.jalrivik.basic.rest.response;

/**
 * Error reply of a password recovery request, by its code.
 */
public class ForgotPasswordErrorResponse {
    /**
     * Only the code is kept; other keys in the reply are ignored.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
