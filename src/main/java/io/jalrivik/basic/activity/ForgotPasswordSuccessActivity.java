package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.ForgotPasswordAsyncTask;

/**
 * Shown once the recovery e-mail is sent (extra recover_email); the e-mail can be sent once more.
 */
public class ForgotPasswordSuccessActivity extends BaseActivity {

    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_success);
        // Kept for a resend, which goes to the same address without new input.
        email = getIntent().getStringExtra("recover_email");
        TextView message = (TextView) findViewById(R.id.forgotPasswordSuccessText);
        message.setText(String.format(getString(R.string.forgot_password_success_message), email));
    }

    public void onResendRecoverEmail(View view) {
        // From this screen the task answers with a toast and hides R.id.resendLayout.
        new ForgotPasswordAsyncTask(this, email).execute("");
    }
}
