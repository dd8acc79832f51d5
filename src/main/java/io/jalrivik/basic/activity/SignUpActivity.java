/*
 * Registers a new user: onCreate wires the form fields, shows the mobile-verification header only
 * when the business enables it, and sets up the terms link and a password visibility toggle.
 * onRegistrationSubmit validates name, email, password and mobile number, marks each failing
 * field, and only when every check passes builds a SignUpRequest and runs SignUpAsyncTask. The
 * task posts to the business create-user endpoint off the UI thread; on success it saves the token
 * and account and opens mobile verification, the store list or the main screen, and on failure
 * shows a toast chosen by error code and restores the submit button.
 */
package io.jalrivik.basic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.ConnectionRefusedException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.RestException;
import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;
import io.jalrivik.basic.rest.request.SignUpRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.SignUpResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpActivity extends BaseActivity {

    EditText name;
    EditText username;
    EditText password;
    EditText msisdn;
    ImageView showPasswordsView;
    TextView termsAndConditionsText;
    TextView mobileNumberVerification;
    LinearLayout mobileNumberVerificationHeaderLayout;

    Button submitButton;
    ProgressBar progressBar;

    /**
     * Fragment extra passed from the sign-in screen, null when absent; only the inner task's
     * startMainActivity reads it.
     */
    String mFragIntentExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_standalone_signup_screen);

        name = (EditText) findViewById(R.id.nameEditText);
        username = (EditText) findViewById(R.id.emailEditText);
        password = (EditText) findViewById(R.id.passwordEditText);
        msisdn = (EditText) findViewById(R.id.msisdnEditText);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);
        submitButton = (Button) findViewById(R.id.registerSubmitBtn) ;
        termsAndConditionsText = (TextView) findViewById(R.id.termsAndConditionsText);
        mobileNumberVerification = (TextView) findViewById(R.id.mobileNumberVerificationText);
        showPasswordsView = (ImageView)findViewById(R.id.showPassword);
        mobileNumberVerificationHeaderLayout = (LinearLayout) findViewById(R.id.mobileNumberVerificationLayout);

        mFragIntentExtra = getIntent().getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT");

        // The same business setting later decides whether a successful sign-up goes to mobile
        // verification, so the header shown here matches that flow.
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(getApplicationContext());
        if (businessInfo.isConsumerMsisdnVerificationEnabled()) {
            mobileNumberVerificationHeaderLayout.setVisibility(View.VISIBLE);
            mobileNumberVerification.setText(Html.fromHtml(getString(R.string.signup_mobile_verification_text)));
        } else {
            mobileNumberVerificationHeaderLayout.setVisibility(View.GONE);
        }

        // The movement method lets links inside the HTML text be followed; the click listener
        // below additionally opens the terms dialog.
        termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndConditionsText.setText(Html.fromHtml(getResources().getString(R.string.signup_terms_and_conditions_text)));
        termsAndConditionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsAndConditionsPageView(v);
            }
        });

        // Tapping a field clears the error that onRegistrationSubmit set on it; the same pattern
        // repeats for each field below.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name.setError(null);
            }
        });

        // Tapping the password field also reveals the visibility toggle, which
        // onRegistrationSubmit hides again when the password is empty.
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // To see the passwords given
                showPasswordsView.setVisibility(View.VISIBLE);
                password.setError(null);
            }
        });

        username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                username.setError(null);
            }
        });

        msisdn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msisdn.setError(null);
            }
        });

        // To show or hide the password in Ui
        showPasswordsView.setOnClickListener(new View.OnClickListener() {

            // Toggle state lives in this listener instance so it persists across clicks: 0 runs
            // the first branch and sets the visible icon, 1 restores class text with the password
            // variation and the hidden icon.
            int showPassword = 0;

            @Override
            public void onClick(View v) {
                if(showPassword == 0){
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // setSelection keeps the cursor at the end of the text after the input type
                    // changes; the second branch does the same.
                    password.setSelection(password.getText().length());
                    showPasswordsView.setImageResource(R.drawable.visible_passwords);
                    showPassword = 1;
                } else if (showPassword == 1){
                    showPasswordsView.setImageResource(R.drawable.visibility_off_passwords);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                    showPassword = 0;
                }

            }
        });
    }

    public void termsAndConditionsPageView(View view) {
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);
        // Nothing is shown when the business has no terms URL.
        if(businessInfo.getTermsAndConditionsUrl() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogConditionsView = getLayoutInflater().inflate(R.layout.activity_signup_term_condions_dialog, null);
            builder.setView(dialogConditionsView);
            // Declared final so the close button's listener can dismiss it.
            final AlertDialog dialogBox = builder.create();

            WebView webView = (WebView) dialogConditionsView.findViewById(R.id.urlWebView);
            ImageView closeTermsView = (ImageView) dialogConditionsView.findViewById(R.id.dialogCloseBtn);

            closeTermsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBox.dismiss();
                }
            });
            webView.loadUrl(businessInfo.getTermsAndConditionsUrl());

            // Re-sets the view with zero spacing so the web view fills the dialog.
            dialogBox.setView(dialogConditionsView, 0, 0, 0, 0);
            dialogBox.show();
        }
    }

    public void onRegistrationSubmit(View view) {
        // Values are trimmed before checking, so whitespace-only input counts as empty.
        if (name.getText().toString().trim().isEmpty() ||
                username.getText().toString().trim().isEmpty() ||
                !emailValidator(username.getText().toString().trim()) ||
                password.getText().toString().trim().isEmpty() ||
                msisdn.getText().toString().trim().isEmpty()) {

            // Each check runs on its own, so every failing field is marked; the last failing field
            // in this order keeps focus, e.g. an empty name and an empty mobile number leave focus
            // on the mobile field.
            if (name.getText().toString().trim().isEmpty())  {
                name.requestFocus();
                name.setError(getString(R.string.signup_name_empty_error_message));
            }
            if (username.getText().toString().trim().isEmpty()) {
                username.requestFocus();
                username.setError(getString(R.string.signup_username_empty_error_message));
            }
            // Runs after the empty check, so when both fail this message replaces the
            // empty-username message on the same field.
            if (!emailValidator(username.getText().toString().trim())) {
                username.requestFocus();
                username.setError(getString(R.string.signup_email_empty_error_message));
            }
            if (password.getText().toString().trim().isEmpty()) {
                password.requestFocus();
                showPasswordsView.setVisibility(View.GONE);
                password.setError(getString(R.string.signup_password_empty_error_message));
            }
            if (msisdn.getText().toString().trim().isEmpty()) {
                msisdn.requestFocus();
                msisdn.setError(getString(R.string.signup_msisdn_empty_error_message));
            }
            // Returning here means no request is built until every field passes.
            return;
        }

        SignUpRequest signUpRequest = new SignUpRequest();
        signUpRequest.setFirstName(name.getText().toString().trim());
        // The whole name field goes into the first name and the last name is always sent empty.
        signUpRequest.setLastName("");
        signUpRequest.setUsername(username.getText().toString().trim());
        // The password is trimmed before sending, so leading and trailing spaces are not part of
        // it.
        signUpRequest.setPassword(password.getText().toString().trim());
        signUpRequest.setMsisdn(msisdn.getText().toString().trim());

        // Unlike sign-in, channels are sent as a list; it is set only when the stored token is
        // non-empty.
        String regToken = ContextHelper.getGcmToken(this);
        if(!regToken.isEmpty()) {
            List<ConsumerNotificationChannel> notificationChannels = new ArrayList<ConsumerNotificationChannel>();
            notificationChannels.add(new ConsumerNotificationChannel(regToken));
            signUpRequest.setConsumerNotificationChannels(notificationChannels);
        }

        new SignUpAsyncTask(signUpRequest, this).execute("");

    }

    private boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;

        // The pattern comes from a string resource and is compiled on each call; matches()
        // requires the whole trimmed address to fit it, not just a part.
        final String EMAIL_PATTERN = getString(R.string.signup_screen_email_regex);

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Opens the sign-in screen without extras and finishes this one, so back does not return to
     * the form.
     */
    public void startSignInActivity(View view) {
        Intent intent = new Intent(this, SignInActivity.class);

        finish();
        startActivity(intent);
    }

    public class SignUpAsyncTask extends AsyncTask<String, Activity, Object > {

        private static final String TAG = "SignUpAsyncTask";

        SignUpRequest signUpRequest;
        Activity currentActivity;

        public SignUpAsyncTask(SignUpRequest signUpRequest, Activity currentActivity) {
            this.signUpRequest = signUpRequest;
            this.currentActivity = currentActivity;
        }

        /**
         * Hides the button while the spinner shows so the form cannot be submitted twice;
         * viewSubmitButton reverses it.
         */
        @Override
        protected void onPreExecute() {
            submitButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(String... params) {
            Object responseObject = null;
            try {
                RestClient client = new RestClient(currentActivity);
                responseObject = client.postObject(String.format("/business/%s/user/create",getString(R.string.internal_app_id)),
                        signUpRequest, SignUpResponse.class);
            } catch (RestException e) {
                // Every catch here only logs and leaves responseObject null; unlike sign-in no
                // ErrorResponse is built, so onPostExecute shows the internal error message.
                Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            } catch (ConnectionRefusedException e) {
                Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            }
            Log.d("JSON", "JSON object recieved in Async Task" + " \n " + ">> " + responseObject);

            return responseObject;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result != null) {
                if (result instanceof SignUpResponse) {
                    SignUpResponse signUpResponse = (SignUpResponse) result;
                    Log.d(TAG, "Sign In Token Received >> " + (signUpResponse.getToken() != null));
                    // A response without a token falls through to the internal error message
                    // rather than a code-specific one.
                    if (signUpResponse.getToken() != null) {
                        ContextHelper.saveUserToken(currentActivity, signUpResponse.getToken());
                        ContextHelper.saveUserAccountDetails(currentActivity, signUpResponse.getAccount());
                        ContextHelper.verifyMobileNumberProcess(currentActivity, signUpResponse.getAccount().isMsisdnVerified());

                        // After saving, routing depends on the business: with verification enabled
                        // the user goes to MobileNumberVerificationActivity with the submitted
                        // number under MSISDN, otherwise to startMainActivity.
                        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(currentActivity);
                        if (businessInfo.isConsumerMsisdnVerificationEnabled()) {
                            Intent intent = new Intent(currentActivity, MobileNumberVerificationActivity.class);
                            intent.putExtra("MSISDN", signUpRequest.getMsisdn());

                            finish();
                            startActivity(intent);
                        }
                        else {
                            startMainActivity();
                        }
                    } else {
                        ContextHelper.displayInternalErrorMsg(currentActivity);
                        viewSubmitButton();
                    }
                } else {
                    // Any non-null result that is not a SignUpResponse is handled as an
                    // ErrorResponse; E1201 shows the server's additional details text, E1102,
                    // E1103 and E1114 map to fixed messages, and any other code gets the default
                    // sign-up message.
                    ErrorResponse errorResponse = (ErrorResponse) result;
                    if (errorResponse.getCode().equals("E1201")) {
                        ContextHelper.displayToast(errorResponse.getAdditionalErrorDetails(), currentActivity);
                    } else if (errorResponse.getCode().equals("E1102")) {
                        ContextHelper.displayToast(getString(R.string.already_have_account), currentActivity);
                    } else if (errorResponse.getCode().equals("E1103")) {
                        ContextHelper.displayToast(getString(R.string.msisdn_already_exists), currentActivity);
                    } else if (errorResponse.getCode().equals("E1114")) {
                        ContextHelper.displayToast(getString(R.string.msisdn_invalid), currentActivity);
                    } else {
                        ContextHelper.displayToast(getString(R.string.sign_up_default_error_message), currentActivity);
                    }
                    viewSubmitButton();
                }
            } else {
                Log.d(TAG, "Error occurred Sign Up Aync Task");
                ContextHelper.displayInternalErrorMsg(currentActivity);
                viewSubmitButton();
            }
        }

        private void startMainActivity() {
            Intent intent;
            // The store list is used only for a multi-store business with no fragment extra;
            // unlike sign-in, the store intent carries no extras and the fragment extra goes only
            // on the main-screen intent.
            if (ContextHelper.isMultiStoreBusiness(getApplicationContext()) && !(mFragIntentExtra != null)) {
                intent = new Intent(currentActivity, BusinessStoresActivity.class);
            } else {
                intent = new Intent(currentActivity, MainActivity.class);
                intent.putExtra("MAIN_ACTIVITY_FRAG_INTENT", mFragIntentExtra);
            }

            // Finishing first removes this screen from the back stack before the next one opens.
            finish();
            startActivity(intent);
        }

        /**
         * Brings the submit button back and hides the spinner after any failed attempt so the user
         * can retry.
         */
        private void viewSubmitButton() {
            submitButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
