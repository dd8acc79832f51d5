/*
 * Stand-in for the Google sign-in screen of Play services (not served here): it answers at once,
 * with no account (RESULT_CANCELED) unless a test's own GoogleSignIn.setAccount has set one, in
 * which case that account comes back (RESULT_OK).
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {

    static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.ACCOUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = GoogleSignIn.deviceAccount();
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        }
        finish();
    }
}
