package io.jalrivik.basic.rest.response;

import java.util.List;

/**
 * An error reply: its code (e.g. "E1001"), a message, any additional details and the detailed
 * error messages.
 */
public class ErrorResponse {
    private String code;
    private String message;
    private String additionalErrorDetails;
    private List<ErrorMessage> errorMessages;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAdditionalErrorDetails() {
        return additionalErrorDetails;
    }

    public List<ErrorMessage> getErrorMessages() {
        return errorMessages;
    }
}
