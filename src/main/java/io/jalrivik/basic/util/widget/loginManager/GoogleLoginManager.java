/*
 * Runs Google sign-in for a host activity and turns the result into a backend login.
 * initiateGoogleSignIn must run first: it sets up a named FirebaseApp and its FirebaseAuth, looks
 * up the social-login views and makes the Google button start the sign-in intent with request code
 * 1991. The host passes its activity results to activityResult, which fetches an OAuth access
 * token on a background thread and starts OauthUserLoginAsyncTask with this object as the
 * callback. onTaskCompleted then saves the account and opens the next screen, or restores the
 * login buttons and shows a toast. The view fields are shared across these steps, so the later
 * methods depend on initiateGoogleSignIn having run on the same instance.
 */
package io.jalrivik.basic.util.widget.loginManager;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GoogleLoginManager implements AsyncTaskCallBack {

    private static final String TAG = "GoogleLoginManager";

    /**
     * Used for string resources, view lookups and starting or finishing screens.
     */
    private Activity activity;
    private GoogleSignInClient googleSignInClient;
    /**
     * Filled on the first initiateGoogleSignIn call and reused on later calls to the same
     * instance.
     */
    private FirebaseApp googleAuthApp;
    private FirebaseAuth mAuth;
    /**
     * These four views stay null until initiateGoogleSignIn runs, so showSocialButtons would fail
     * if called before it.
     */
    private LinearLayout socialLoginView;
    private LinearLayout socialLoadingView;
    private LinearLayout buttonSet;
    private LinearLayout socialSeparator;

    public GoogleLoginManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new object on each call with no caching, so the instance that wired the button
     * must also receive activityResult.
     */
    public static GoogleLoginManager getInstance(Activity activity) {
        return new GoogleLoginManager(activity);
    }

    public void initiateGoogleSignIn() {
        // Built on every call, but only used when the named app does not exist yet.
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApiKey(activity.getString(R.string.google_auth_api_key))
                .setApplicationId(activity.getString(R.string.google_auth_application_id))
                .setProjectId(activity.getString(R.string.google_auth_project_id))
                .setStorageBucket(activity.getString(R.string.google_auth_storage_bucket)).build();

        if (googleAuthApp == null) {
            boolean isAppInitialized = false;
            // Looks the app up by name first, because FirebaseApp.initializeApp throws if an app
            // with that name already exists, for example after the activity is recreated.
            for (FirebaseApp app : FirebaseApp.getApps(activity)) {
                if (app.getName().equals("App for google auth")) {
                    isAppInitialized = true;
                }
            }

            if (!isAppInitialized) {
                googleAuthApp = FirebaseApp.initializeApp(activity, options, "App for google auth");
            } else {
                googleAuthApp = FirebaseApp.getInstance("App for google auth");
            }
        }

        // Binds authentication to the named app rather than the default FirebaseApp.
        mAuth = FirebaseAuth.getInstance(googleAuthApp);

        RelativeLayout googleSignInButton = activity.findViewById(R.id.googleSignIn);
        socialSeparator = activity.findViewById(R.id.socialSeparator);
        buttonSet = activity.findViewById(R.id.buttonSet);
        socialLoadingView = activity.findViewById(R.id.socialLoadingView);
        socialLoginView = activity.findViewById(R.id.social_login_view);

        googleSignInButton.setVisibility(View.VISIBLE);

        // requestIdToken asks for an ID token for the given client id, and requestEmail adds the
        // email address to the returned account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_auth_app_token))
                .requestEmail().build();


        // Both checks only log; an existing session does not skip the button flow.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (account != null) {
            Log.d(TAG, "Already signed in google user");
        }
        if (currentUser != null) {
            Log.d(TAG, "Already signed in firebase user");
        }

        googleSignInClient = GoogleSignIn.getClient(activity, gso);
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the buttons and shows the loading view until activityResult or
                // onTaskCompleted restores them.
                socialLoginView.setVisibility(View.GONE);
                buttonSet.setVisibility(View.GONE);
                socialLoadingView.setVisibility(View.VISIBLE);
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // This request code must match the check in activityResult, or the result is
                // ignored.
                activity.startActivityForResult(signInIntent, 1991);
            }
        });

    }

    /**
     * Ignores any other request code. getResult throws ApiException when sign-in is cancelled or
     * fails.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1991) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Runnable oauthRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exchanges the signed-in account for an access token with email and
                            // profile scopes. This call throws IOException on network failure and
                            // GoogleAuthException on auth failure, and both paths lead to
                            // showTokenError.
                            String token = GoogleAuthUtil.getToken(FacebookSdk.getApplicationContext(),
                                    account.getAccount(), "oauth2:email profile", new Bundle());
                            OauthUserLoginRequest oauthUserLoginRequest = new OauthUserLoginRequest();
                            oauthUserLoginRequest.setToken(token);
                            oauthUserLoginRequest.setProvider(activity.getString(R.string.social_login_google));

                            String notificationToken = ContextHelper.getGcmToken(activity);
                            // With an empty token, the request is sent without notification
                            // channels. Otherwise it carries exactly one channel.
                            if (!notificationToken.isEmpty()) {
                                List<ConsumerNotificationChannel> consumerNotificationChannels = new ArrayList<>();
                                consumerNotificationChannels.add(new ConsumerNotificationChannel(notificationToken));
                                oauthUserLoginRequest.setConsumerNotificationChannels(consumerNotificationChannels);
                            }
                            // The login task reports back through onTaskCompleted on this same
                            // instance.
                            new OauthUserLoginAsyncTask(oauthUserLoginRequest, activity, GoogleLoginManager.this).execute("");
                        } catch (IOException e) {
                            e.printStackTrace();
                            showTokenError();
                        } catch (GoogleAuthException e) {
                            e.printStackTrace();
                            showTokenError();
                        }
                    }
                };
                // getToken blocks on the network, so it runs on a background thread;
                // AsyncTask.execute uses the shared serial executor, and a failure there restores
                // the social buttons on the UI thread.
                AsyncTask.execute(oauthRunnable);

            } catch (ApiException e) {
                showSocialButtons();
                ContextHelper.displayToast(activity.getString(R.string.sign_up_default_error_message), activity);
            }
        }
    }

    @Override
    public void onTaskCompleted(Object result) {
        if (result != null) {
            if (result instanceof SignUpResponse) {
                SignUpResponse signUpResponse = (SignUpResponse) result;
                Log.d(TAG, "Sign Up Token Received");
                // A response without a token is treated as an internal error, and nothing is
                // saved.
                if (signUpResponse.getToken() != null) {

                    ContextHelper.saveUserAccountDetails(activity, signUpResponse.getAccount());

                    // The token is saved and the main screen opened only when both phone number
                    // and email are present. If either is null, for example a Google account with
                    // no phone number, the token is not saved and is passed to the update screen.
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
                ErrorResponse errorResponse = (ErrorResponse) result;
                // The E1201 case shows the server's detail text as it is. The other known codes
                // map to fixed strings, and unknown codes get the default message.
                if (errorResponse.getCode().equals("E1201")) {
                    ContextHelper.displayToast(errorResponse.getAdditionalErrorDetails(), activity);
                } else if (errorResponse.getCode().equals("E1102")) {
                    ContextHelper.displayToast(activity.getString(R.string.already_have_account), activity);
                } else if (errorResponse.getCode().equals("E1103")) {
                    ContextHelper.displayToast(activity.getString(R.string.msisdn_already_exists), activity);
                } else if (errorResponse.getCode().equals("E1114")) {
                    ContextHelper.displayToast(activity.getString(R.string.msisdn_invalid), activity);
                } else {
                    ContextHelper.displayToast(activity.getString(R.string.sign_up_default_error_message), activity);
                }
                // Every error branch restores the buttons so the user can try again.
                showSocialButtons();
            }
        } else {
            Log.d(TAG, "Error occurred Sign Up Aync Task");
            showSocialButtons();
            ContextHelper.displayInternalErrorMsg(activity);
        }
    }

    private void startMainActivity() {
        Intent intent;
        // Multi-store businesses go to the store list instead of the main screen.
        if (ContextHelper.isMultiStoreBusiness(FacebookSdk.getApplicationContext())) {
            intent = new Intent(activity, BusinessStoresActivity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        // Finishing first takes the login screen off the back stack, so Back does not return to
        // it.
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Undoes the click handler's view changes and also shows the separator, which the click does
     * not hide.
     */
    private void showSocialButtons() {
        this.buttonSet.setVisibility(View.VISIBLE);
        this.socialSeparator.setVisibility(View.VISIBLE);
        this.socialLoginView.setVisibility(View.VISIBLE);
        this.socialLoadingView.setVisibility(View.GONE);
    }

    private void showTokenError() {
        // Posts to the UI thread because it is called from the background token runnable, and
        // views may only be changed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSocialButtons();
                ContextHelper.displayToast(activity.getString(R.string.sign_up_default_error_message), activity);
            }
        });
    }

    private void startOauthUserUpdateActivity(String token) {
        Intent intent = new Intent(activity, SocialUserUpdateActivity.class);
        // The token travels only in this extra under this key, since this path never saves it.
        intent.putExtra("SOCIAL_OAUTH_USER_TOKEN_INTENT", token);
        activity.finish();
        activity.startActivity(intent);
    }
}
