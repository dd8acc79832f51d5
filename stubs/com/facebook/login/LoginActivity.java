/*
 * Stand-in for the Facebook login screen (the served Facebook SDK needs the unserved support
 * libraries): it answers at once, cancelled (RESULT_CANCELED) unless a test's own
 * AccessToken.setCurrentAccessToken has set a token, in which case that token comes back
 * (RESULT_OK).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

public class LoginActivity extends Activity {

    static final String EXTRA_TOKEN = "com.facebook.login.TOKEN";
    static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token.getToken())
                    .putExtra(EXTRA_USER_ID, token.getUserId()));
        }
        finish();
    }
}
