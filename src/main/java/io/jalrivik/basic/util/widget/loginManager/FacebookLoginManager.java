/*
 * Runs Facebook sign-in on a login screen. initiateFacebookSignIn finds the Facebook button and
 * the social views in the activity, and its click handler hides the other options, starts a
 * read-permission login and registers a result callback. On success the Facebook token, plus the
 * GCM token when there is one, goes into an OauthUserLoginRequest run by OauthUserLoginAsyncTask,
 * and the result comes back through onTaskCompleted. That method either moves to the next screen
 * or shows a toast and restores the hidden views. The host must call initiateFacebookSignIn first
 * and must forward onActivityResult and onDestroy, because those methods use fields set up there.
 */
package io.jalrivik.basic.util.widget.loginManager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SocialUserUpdateActivity;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.oauth.OauthUserLoginAsyncTask;
import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;
import io.jalrivik.basic.rest.request.OauthUserLoginRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.SignUpResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookLoginManager implements AsyncTaskCallBack {

    private static FacebookLoginManager instance;
    private Activity activity;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Starts as the SDK's current token and is replaced whenever the tracker reports a non-null
     * new token.
     */
    private AccessToken accessToken;
    private static final String TAG = "FacebookLoginManager";
    private LinearLayout socialLoginParentView;
    private LinearLayout socialSeparator;
    private LinearLayout buttonSet;

    public FacebookLoginManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A new manager is built on every call, so state is never shared between callers.
     */
    public static FacebookLoginManager getInstance(Activity activity){
        return new FacebookLoginManager(activity);
    }

    /**
     * Call this only after the activity's content view holds facebookLoginBtn, social_login_view,
     * socialSeparator and buttonSet, because every one of them is dereferenced.
     */
    public void initiateFacebookSignIn() {
        // activityResult uses this manager to deliver the login result, so it stays null until
        // this method has run.
        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                if (newAccessToken != null) {
                    accessToken = newAccessToken;
                    // Only whether a token exists is logged, never the token itself.
                    Log.d(TAG, accessToken.getToken() != null ? "token received" : "token is null");
                    Log.d(TAG, accessToken.getUserId() != null ? accessToken.getUserId() : "UserId is null");
                }
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
        RelativeLayout fbLogin = (RelativeLayout) activity.findViewById(R.id.facebookLoginBtn);
        socialLoginParentView = (LinearLayout) activity.findViewById(R.id.social_login_view);
        socialSeparator = (LinearLayout) activity.findViewById(R.id.socialSeparator);
        buttonSet = (LinearLayout) activity.findViewById(R.id.buttonSet);
        fbLogin.setVisibility(View.VISIBLE);
        fbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The other sign-in options are hidden while the Facebook flow is open. Cancel,
                // error and every failed server response show them again.
                socialSeparator.setVisibility(View.GONE);
                buttonSet.setVisibility(View.GONE);
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
                // A callback is registered on each click. It runs only when activityResult
                // forwards the login activity's result, which comes after this line.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAG, "Facebook login Success");
                        destroy();
                        // This local name hides the field, so the token sent to the server comes
                        // straight from this login result.
                        String accessToken = loginResult.getAccessToken().getToken();
                        OauthUserLoginRequest oauthUserLoginRequest = new OauthUserLoginRequest();
                        oauthUserLoginRequest.setToken(accessToken);
                        oauthUserLoginRequest.setProvider(activity.getString(R.string.social_login_facebook));

                        String gcmToken = ContextHelper.getGcmToken(activity);
                        // With an empty GCM token the request goes out with no notification
                        // channel.
                        if (!gcmToken.isEmpty()) {
                            List<ConsumerNotificationChannel> consumerNotificationChannels = new ArrayList<>();
                            consumerNotificationChannels.add(new ConsumerNotificationChannel(gcmToken));
                            oauthUserLoginRequest.setConsumerNotificationChannels(consumerNotificationChannels);
                        }

                        // Passing this makes onTaskCompleted receive the server response.
                        OauthUserLoginAsyncTask oauthUserLoginAsyncTask = new OauthUserLoginAsyncTask(oauthUserLoginRequest, activity, FacebookLoginManager.this);
                        oauthUserLoginAsyncTask.execute("");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Facebook login cancelled");
                        socialSeparator.setVisibility(View.VISIBLE);
                        buttonSet.setVisibility(View.VISIBLE);
                        ContextHelper.displayToast(activity.getString(R.string.sign_up_default_error_message), activity);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.d(TAG, "Facebook login failed");
                        Log.e(TAG, String.valueOf(e.getMessage()), e);
                        socialSeparator.setVisibility(View.VISIBLE);
                        buttonSet.setVisibility(View.VISIBLE);
                        ContextHelper.displayToast(activity.getString(R.string.sign_up_default_error_message), activity);
                    }
                });
            }
        });
    }

    private void destroy() {
        instance = null;
    }

    /**
     * The host activity's onActivityResult must call this, or the registered FacebookCallback
     * never fires.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the token tracker created in initiateFacebookSignIn.
     */
    public void onDestroy() {
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onTaskCompleted(Object response) {
        if (null != response) {
            if (response instanceof SignUpResponse) {
                SignUpResponse signUpResponse = (SignUpResponse) response;
                Log.d(TAG, "Sign Up Token Received >> " + (signUpResponse.getToken() != null ? "yes" : "no"));
                if (signUpResponse.getToken() != null) {
                    // The account is saved every time. The user token is saved only when both
                    // msisdn and email exist. For example, a Facebook account with an email but no
                    // phone number goes to the update screen with its token.
                    ContextHelper.saveUserAccountDetails(activity, signUpResponse.getAccount());
                    if (signUpResponse.getAccount().getMsisdn() != null && signUpResponse.getAccount().getEmail() != null) {
                        ContextHelper.saveUserToken(activity, signUpResponse.getToken());
                        startMainActivity();
                    } else {
                        startOauthUserUpdateActivity(signUpResponse.getToken());
                    }
                } else {
                    ContextHelper.displayInternalErrorMsg(activity);
                    showSocialButtons();
                }

            } else {
                ErrorResponse errorResponse = (ErrorResponse) response;
                // E1201 shows the server's own details text. E1102, E1103 and E1114 map to fixed
                // messages, and any other code gets the default sign-up error.
                if (errorResponse.getCode().equals("E1201")) {
                    String errorDetails = errorResponse.getAdditionalErrorDetails();
                    ContextHelper.displayToast(errorDetails, activity);
                } else if (errorResponse.getCode().equals("E1102")) {
                    ContextHelper.displayToast(activity.getString(R.string.already_have_account), activity);
                } else if (errorResponse.getCode().equals("E1103")) {
                    ContextHelper.displayToast(activity.getString(R.string.msisdn_already_exists), activity);
                } else if (errorResponse.getCode().equals("E1114")) {
                    ContextHelper.displayToast(activity.getString(R.string.msisdn_invalid), activity);
                } else {
                    ContextHelper.displayToast(activity.getString(R.string.sign_up_default_error_message), activity);
                }
                showSocialButtons();
            }
        } else {
            Log.d(TAG, "Error occurred Sign Up Aync Task");
            showSocialButtons();
            ContextHelper.displayInternalErrorMsg(activity);
        }
    }

    private void startMainActivity() {
        // Stores with more than one location go to the store list first, and all others go
        // straight to the main screen.
        Intent intent = ContextHelper.isMultiStoreBusiness(FacebookSdk.getApplicationContext())
                ? new Intent(activity, BusinessStoresActivity.class)
                : new Intent(activity, MainActivity.class);
        // The login activity is finished so that Back does not return to it after sign-in.
        activity.finish();
        activity.startActivity(intent);
    }

    private void startOauthUserUpdateActivity(String token) {
        Intent intent = new Intent(activity, SocialUserUpdateActivity.class);
        // The token travels under this extra key, so the receiving screen must read the same key.
        intent.putExtra("SOCIAL_OAUTH_USER_TOKEN_INTENT", token);
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Reverses the hiding done when the Facebook button was clicked. The Facebook button itself is
     * never hidden.
     */
    private void showSocialButtons() {
        buttonSet.setVisibility(View.VISIBLE);
        socialSeparator.setVisibility(View.VISIBLE);
    }


}
