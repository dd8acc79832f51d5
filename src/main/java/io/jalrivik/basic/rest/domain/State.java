package io.jalrivik.basic.rest.domain;

/**
 * A state or province of a country, by name and code.
 */
public class State {
    /**
     * state holds the name and code holds the code. Match on code.
     */
    private String state;
    private String code;

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }
}
