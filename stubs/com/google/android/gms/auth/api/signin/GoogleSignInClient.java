/*
 * Stand-in for Google sign-in's GoogleSignInClient (Play services are not served here): its
 * sign-in intent opens the stand-in sign-in screen, SignInActivity.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class);
    }
}
