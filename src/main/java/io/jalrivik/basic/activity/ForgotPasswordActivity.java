/*
 * Checks only that the e-mail field is filled, then hands the trimmed address to
 * ForgotPasswordAsyncTask, which makes the request.
 */
package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.ForgotPasswordAsyncTask;

/**
 * Forgot-password form: sends the recovery e-mail for the address entered; the task opens the
 * success screen.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        email = (EditText) findViewById(R.id.forgotPasswordEmail);
    }

    public void onResetPasswordSubmit(View view) {
        String emailAddress = email.getText().toString().trim();
        // A blank entry moves focus to the field and shows the error there, and no request is
        // sent.
        if (emailAddress.isEmpty()) {
            email.requestFocus();
            email.setError(getString(R.string.signup_email_empty_error_message));
            return;
        }
        new ForgotPasswordAsyncTask(this, emailAddress).execute("");
    }
}
