/*
 * Stand-in for Google sign-in's GoogleSignInAccount (Play services are not served here): the
 * Google account a sign-in gave.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
