/*
 * Signs a user in: onSignInSubmit builds a request from the username and password fields,
 * attaching the stored push-notification token when there is one, and hands it to SignInAsyncTask.
 * The task posts the request to the business login endpoint off the UI thread. Back on the UI
 * thread it either saves the returned token and account and moves on to the store list or main
 * screen, or shows an error toast and restores the submit button. The fragment extra read in
 * onCreate is forwarded by both the task and the sign-up link to whichever screen comes next.
 */
package io.jalrivik.basic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.RestException;
import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;
import io.jalrivik.basic.rest.request.SignInRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.SignInResponse;
import io.jalrivik.basic.util.ContextHelper;

public class SignInActivity extends BaseActivity {

    EditText username;
    EditText password;
    Button submitButton;
    ProgressBar progressBar;

    /**
     * Value of the SIGN_IN_ACTIVITY_FRAG_INTENT extra, null when the caller sent none; a non-null
     * value makes a successful sign-in skip the store list, and it is forwarded as
     * MAIN_ACTIVITY_FRAG_INTENT.
     */
    String signInFragIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_standalone_signin_screen);

        username = (EditText) findViewById(R.id.emailEditText);
        password = (EditText) findViewById(R.id.passwordEditText);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);
        submitButton = (Button) findViewById(R.id.registerSubmitBtn);

        signInFragIntent = getIntent().getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT");
    }

    public void onSignInSubmit(View view){
        SignInRequest signInRequest = new SignInRequest();
        signInRequest.setUsername(username.getText().toString());
        signInRequest.setPassword(password.getText().toString());

        // A notification channel is attached only when the stored token is non-empty; otherwise
        // the request is sent without one.
        String regToken = ContextHelper.getGcmToken(this);
        if (!regToken.isEmpty()) {
            signInRequest.setConsumerNotificationChannel(new ConsumerNotificationChannel(regToken));
        }
        new SignInAsyncTask(signInRequest, this).execute("");
    }

    public void startRegistrationActivity(View view) {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Forwards the fragment extra so the sign-up screen can route the same way after
        // registering.
        intent.putExtra("SIGN_IN_ACTIVITY_FRAG_INTENT", signInFragIntent);

        // Finishing before starting removes this screen from the back stack, so pressing back on
        // the sign-up screen does not return here.
        finish();
        startActivity(intent);
    }

    public void startForgotPasswordActivity(View view) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Inner, non-static class so it can reach the activity's button, progress bar, fragment extra
     * and finish(); the result is typed Object because it may be a SignInResponse, an
     * ErrorResponse or null.
     */
    public class SignInAsyncTask extends AsyncTask<String, Activity, Object> {

        private static final String TAG = "SignInAsyncTask";

        SignInRequest signInRequest;
        Activity currentActivity;

        public SignInAsyncTask(SignInRequest signInRequest, Activity currentActivity) {
            this.signInRequest = signInRequest;
            this.currentActivity = currentActivity;
        }

        @Override
        protected void onPreExecute() {
            // Hiding the button while the spinner shows stops repeat submissions; viewSubmitButton
            // undoes this on every failure path.
            submitButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(String... params) {
            Object responseObject = null;
            try {
                RestClient client = new RestClient(currentActivity);
                responseObject = client.postObject(String.format("/business/%s/user/login",
                        getString(R.string.internal_app_id)), signInRequest, SignInResponse.class);
            } catch (RestException e) {
                // A RestException only logs and leaves responseObject null, which onPostExecute
                // reports as an internal error.
                Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            } catch (Exception e) {
                // Any other exception becomes an E1001 ErrorResponse, so the user sees the
                // login-failed message instead of the internal error.
                ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.setCode("E1001");
                errorResponse.setMessage("Authentication failed");
                responseObject = errorResponse;
                Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            }
            Log.d("JSON", "JSON object recieved in Async Task" + " \n " + ">> " + responseObject);

            return responseObject;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result != null) {
                if (result instanceof SignInResponse) {
                    SignInResponse signInResponse = (SignInResponse) result;
                    Log.d(TAG, "Sign In Token Received >> " + (signInResponse.getToken() != null));
                    // A SignInResponse with no token is treated as a failed login and shows the
                    // same message as E1001.
                    if (signInResponse.getToken() != null) {
                        // Token and account are saved before the next screen is started, so that
                        // screen can read them.
                        ContextHelper.saveUserToken(currentActivity, signInResponse.getToken());
                        ContextHelper.saveUserAccountDetails(currentActivity, signInResponse.getAccount());
                        ContextHelper.verifyMobileNumberProcess(currentActivity, signInResponse.getAccount().isMsisdnVerified());

                        startMainActivity(ContextHelper.isMultiStoreBusiness(getApplicationContext()));
                    } else {
                        ContextHelper.displayToast(getString(R.string.login_E1002), currentActivity);
                        viewSubmitButton();
                    }
                } else {
                    // Any non-null result that is not a SignInResponse is handled as an
                    // ErrorResponse: E1101 and E1001 map to fixed messages, any other code is
                    // shown through the generic message together with the code.
                    ErrorResponse errorResponse = (ErrorResponse) result;

                    if(errorResponse.getCode().equals("E1101")) {
                        ContextHelper.displayToast(getString(R.string.login_consumer_not_found), currentActivity);
                    } else if(errorResponse.getCode().equals("E1001")) {
                        ContextHelper.displayToast(getString(R.string.login_E1002), currentActivity);
                    } else {
                        ContextHelper.displayInternalErrorMsgWithCode(currentActivity, errorResponse.getCode());
                    }
                    viewSubmitButton();
                }
            } else {
                Log.d(TAG, "Error occurred Sign In Aync Task");
                ContextHelper.displayInternalErrorMsg(currentActivity);
                viewSubmitButton();
            }
        }

        private void startMainActivity(boolean isMultiStoreBusiness) {
            Intent intent;
            // The store list is used only for a multi-store business when no fragment extra came
            // in; for example multi-store with a null extra opens BusinessStoresActivity, while a
            // single-store business or a set extra opens MainActivity.
            if (isMultiStoreBusiness && !(signInFragIntent != null)) {
                intent = new Intent(currentActivity, BusinessStoresActivity.class);
                intent.putExtra("STORE_ACTIVITY_SIGN_IN_FRAG_INTENT", "STORE_ACTIVITY_SIGN_IN_FRAG_INTENT");
            } else {
                intent = new Intent(currentActivity, MainActivity.class);
            }

            // Put on both intents, so in the store-list branch this extra is always null.
            intent.putExtra("MAIN_ACTIVITY_FRAG_INTENT", signInFragIntent);
            finish();
            startActivity(intent);
        }

        private void viewSubmitButton() {
            submitButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
