/*
 * Sign-up result holding a session token, the created SessionAccount and a list of Warning
 * entries, each with plain accessors.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.SessionAccount;

import java.util.List;

/**
 * Jalrivik Sign Up Response
 *
 */

public class SignUpResponse {

    private String token;
    private SessionAccount account;
    /**
     * Stays null when no warnings are set, so callers that iterate this list need a null check.
     */
    private List<Warning> warnings;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public SessionAccount getAccount() {
        return account;
    }

    public void setAccount(SessionAccount account) {
        this.account = account;
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<Warning> warnings) {
        this.warnings = warnings;
    }

    /**
     * Prints token and account only; the warnings list is left out of the output.
     */
    @Override
    public String toString() {
        return "SignUpResponse{" +
                "token='" + token + '\'' +
                ", account=" + account +
                '}';
    }
}
