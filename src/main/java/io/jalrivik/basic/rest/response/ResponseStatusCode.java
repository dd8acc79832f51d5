/*
 * Holds string status codes as public constants so callers can compare a response status against
 * fixed values.
 */
package io.jalrivik.basic.rest.response;

/**
 * Jalrivik Response Status Code
 *
 */

public class ResponseStatusCode {


    // Generic Response Status Codes

    public static final String OK = "OK";
    /**
     * OK and SUCCESS are different strings, so a check for one does not match the other.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String NOT_EXISTING_APP = "NOT_EXISTING_APP";
    public static final String MANDATORY_FIELDS_MISSING = "MANDATORY_FIELDS_MISSING";
    public static final String AUTHORIZATION_FAILED = "AUTHORIZATION_FAILED";
    public static final String EMAIL_ALREADY_EXISTS = "EMAIL_ALREADY_EXISTS";

}
