package io.jalrivik.basic.rest.response;

/**
 * Base of the legacy API replies, with their status code (a ResponseStatusCode value).
 */
public class Response {
    /**
     * A String holding a ResponseStatusCode value, so unknown codes still parse.
     */
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
