package io.jalrivik.basic.rest.response;

/**
 * Reply of a password recovery request; the message is "Success" when the recovery email was
 * sent.
 */
public class ForgotPasswordResponse {
    /**
     * Compared as text; null when the reply has no message key.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
