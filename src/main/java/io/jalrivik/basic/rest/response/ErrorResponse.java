package io.jalrivik.basic.rest.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * An error reply: its code (e.g. "E1001"), a message, any additional details and the detailed
 * error messages.
 */
public class ErrorResponse {
    private String code;
    private String message;
    private String additionalErrorDetails;
    /**
     * Null, not empty, when the reply lists no messages.
     */
    private List<ErrorMessage> errorMessages;

    /** An error body parsed; null when it is empty or is not JSON, such as an HTML error page. */
    public static ErrorResponse parse(String body) {
        try {
            // A null or empty body gives null. Malformed text throws JsonSyntaxException, a
            // JsonParseException subtype, which is caught below, so the caller sees null either
            // way.
            return new Gson().fromJson(body, ErrorResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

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
