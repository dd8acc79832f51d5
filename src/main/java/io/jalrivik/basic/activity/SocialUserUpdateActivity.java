/*
 * Collects the email and phone number of a user who signed in through a social OAuth provider,
 * then sends them to the server with that provider's token. The screen fills in the email, profile
 * image and a greeting from the stored session account and business info. The button click checks
 * the two fields and starts an OauthUserUpdateAsyncTask, with this activity as the callback.
 * onTaskCompleted either restores the button after an error or stores the token and moves on to
 * the next screen.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.oauth.OauthUserUpdateAsyncTask;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.request.OauthUserUpdateRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.widget.RalewayTextView;

public class SocialUserUpdateActivity extends BaseActivity implements AsyncTaskCallBack {
    /**
     * OAuth token from the launch intent. It goes to the update task and is saved only after the
     * update succeeds.
     */
    private String token;
    private Button oauthUserUpdate;
    private ProgressBar progressCircle;
    private RalewayTextView content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_user_update);
        final ImageView profileImage = (ImageView) findViewById(R.id.oauthUserProfileImage);
        final EditText userEmail = (EditText) findViewById(R.id.oauthUserEmail);
        final EditText userMsisdn = (EditText) findViewById(R.id.oauthUserMsisdn);
        // If the extra is missing, token is null, and that null is what the task receives.
        token = getIntent().getStringExtra("SOCIAL_OAUTH_USER_TOKEN_INTENT");

        // Only the email is filled in, so the phone number field starts empty and the user must
        // type it before submitting.
        SessionAccount sessionAccount = ContextHelper.getUserAccountDetails(this);
        userEmail.setText(sessionAccount.getEmail());
        ImageLoadHelper.loadRoundImage(this, sessionAccount.getProfileImage(), profileImage);

        oauthUserUpdate = (Button) findViewById(R.id.updateOauthUser);
        progressCircle = (ProgressBar) findViewById(R.id.progressCircle);

        content = (RalewayTextView) findViewById(R.id.contentBody);

        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(this);
        // The body string takes two format arguments in this order: the first name, then the
        // business name.
        content.setText(String.format(getString(R.string.oauth_user_update_content_body),
                sessionAccount.getFirstName() , businessInfo.getBusinessName()));
        oauthUserUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = userEmail.getText().toString();
                String msisdn = userMsisdn.getText().toString();
                OauthUserUpdateRequest oauthUserUpdateRequest = new OauthUserUpdateRequest(email, msisdn);
                // Both fields must be non-empty, though whitespace-only input passes this check.
                // If the check fails, a toast is shown and no task starts.
                if (email != null && !email.equals("") && msisdn != null && !msisdn.equals("")) {
                    // The spinner and the executing label show that a request is in flight. Every
                    // failure branch in onTaskCompleted restores both.
                    progressCircle.setVisibility(View.VISIBLE);
                    oauthUserUpdate.setText(getString(R.string.async_task_executing));
                    // The activity is passed twice, once as the context and once as the callback
                    // that receives onTaskCompleted.
                    new OauthUserUpdateAsyncTask(SocialUserUpdateActivity. this, oauthUserUpdateRequest, SocialUserUpdateActivity.this, token).execute("");
                }
                else {
                    ContextHelper.displayToast(getString(R.string.oauth_user_update_validation_error), SocialUserUpdateActivity.this);
                }
            }
        });

    }

    @Override
    public void onTaskCompleted(Object result) {
        if (result != null) {
            if (result instanceof ErrorResponse) {
                progressCircle.setVisibility(View.GONE);
                showButtonDefaultText();
                ErrorResponse errorResponse = (ErrorResponse) result;
                // For code E1103 the server's own message is shown. Any other code gets the
                // generic internal-error message.
                if (errorResponse.getCode().equals("E1103")) {
                    ContextHelper.displayToast(errorResponse.getMessage(), SocialUserUpdateActivity.this);
                }
                else {
                    ContextHelper.displayInternalErrorMsg(SocialUserUpdateActivity.this);;
                }
            }
            else {
                // The token is saved only here, so a failed update never stores it from this
                // screen.
                ContextHelper.saveUserToken(SocialUserUpdateActivity.this, token);
                startMainActivity();
            }
        }
        else {
            progressCircle.setVisibility(View.GONE);
            showButtonDefaultText();
            ContextHelper.displayInternalErrorMsg(this);
        }
    }

    /**
     * finish runs before startActivity, so this form leaves the back stack and Back does not
     * return to it.
     */
    private void startMainActivity() {
        progressCircle.setVisibility(View.GONE);
        Intent intent;
        if (ContextHelper.isMultiStoreBusiness(getApplicationContext())) {
            intent = new Intent(this, BusinessStoresActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        finish();
        startActivity(intent);
    }

    private void showButtonDefaultText() {
        oauthUserUpdate.setText(getString(R.string.oauth_user_update_button));
    }
}
