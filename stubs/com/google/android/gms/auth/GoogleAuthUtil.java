/*
 * Stand-in for Google Play services' GoogleAuthUtil (Play services are not served here): gives the
 * OAuth token of a signed-in Google account. There are none here: a token exists only for an
 * account a test's own GoogleSignIn.setAccount(account, token) has set.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthUtil {

    private static final Map<Account, String> tokens = new HashMap<>();

    private GoogleAuthUtil() {
    }

    /** For tests only, through GoogleSignIn.setAccount: the token given for the account. */
    public static synchronized void setToken(Account account, String token) {
        tokens.put(account, token);
    }

    public static synchronized String getToken(Context context, Account account, String scope, Bundle extras)
            throws IOException, GoogleAuthException {
        // The scope is ignored, so each account has one token, unlike Play services.
        String token = account == null ? null : tokens.get(account);
        if (token == null) {
            throw new GoogleAuthException("No token for this account and scope " + scope);
        }
        return token;
    }
}
