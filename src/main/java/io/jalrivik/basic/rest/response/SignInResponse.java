/*
 * Sign-in result carrying a session token and the SessionAccount it belongs to; toString prints
 * both, with the token in quotes.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.SessionAccount;

/**
 * Jalrivik Sign In Response
 *
 */

public class SignInResponse {

    /**
     * Both fields are null until set, and nothing here checks that token and account are set
     * together.
     */
    private String token;
    private SessionAccount account;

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

    @Override
    public String toString() {
        return "SignInResponse{" +
                "token='" + token + '\'' +
                ", account=" + account +
                '}';
    }
}
