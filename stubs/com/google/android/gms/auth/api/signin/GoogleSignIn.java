/*
 * Stand-in for Google sign-in's GoogleSignIn (Play services are not served here). The sign-in
 * screen (SignInActivity) answers "no account", so the result task fails with ApiException, unless
 * a test's own setAccount(account, token) has put a Google account on this device.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private static Account deviceAccount;
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    /** For tests only: the Google account the sign-in screen gives, and its OAuth token. */
    public static synchronized void setAccount(Account account, String token) {
        deviceAccount = account;
        GoogleAuthUtil.setToken(account, token);
    }

    static synchronized Account deviceAccount() {
        return deviceAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Account account = data == null ? null : (Account) data.getParcelableExtra(SignInActivity.EXTRA_ACCOUNT);
        final GoogleSignInAccount result = account == null ? null : new GoogleSignInAccount(account);
        if (result != null) {
            synchronized (GoogleSignIn.class) {
                lastSignedInAccount = result;
            }
        }
        return new Task<GoogleSignInAccount>() {
            @Override
            public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
                if (result == null) {
                    ApiException failure = new ApiException("Sign-in gave no account");
                    if (exceptionType.isInstance(failure)) {
                        throw exceptionType.cast(failure);
                    }
                    // Play services throws RuntimeExecutionException for a failure of another
                    // type; this stub throws IllegalStateException.
                    throw new IllegalStateException(failure);
                }
                return result;
            }
        };
    }
}
