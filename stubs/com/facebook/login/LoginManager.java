/*
 * Stand-in for the Facebook SDK's LoginManager (the served SDK needs the unserved support
 * libraries): a login opens the stand-in login screen (LoginActivity) for a result; that result,
 * forwarded through the CallbackManager, ends in the registered FacebookCallback: onSuccess with
 * the token given, onCancel when the screen was cancelled, onError otherwise.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    static final int LOGIN_REQUEST_CODE = 0x4642;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are ignored, whereas the Facebook SDK asks the user for them at login.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Callbacks) callbackManager).register(LOGIN_REQUEST_CODE, new CallbackManager() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(LoginActivity.EXTRA_TOKEN)) {
                    AccessToken token = new AccessToken(data.getStringExtra(LoginActivity.EXTRA_TOKEN),
                            data.getStringExtra(LoginActivity.EXTRA_USER_ID));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Facebook login failed, result " + resultCode));
                }
                return true;
            }
        });
    }
}
