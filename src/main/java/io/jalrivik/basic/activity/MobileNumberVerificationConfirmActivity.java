/*
 * Reads the number and the trigger point from the intent once, puts the number into the
 * confirmation message, and hands a typed code to the validate task together with that trigger
 * point. Asking for a new code reuses the send task of the previous screen, with the type RESEND.
 */
package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.MsisdnValidateAsyncTask;
import io.jalrivik.basic.async.task.MsisdnValidateInitiateRequestAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

/**
 * Takes the code sent to the mobile number (extras MSISDN and MOBILE_VERIFICATION_PURCHASE_SEND,
 * the step that asked for it) and checks it; a new code can be asked for.
 */
public class MobileNumberVerificationConfirmActivity extends BaseActivity {

    private EditText code;
    private String msisdn;
    private String verificationTriggerPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verification_confirm);

        msisdn = getIntent().getStringExtra(ContextHelper.MSISDN);
        // Null when the extra is absent; it is passed on unchanged to the validate task.
        verificationTriggerPoint = getIntent().getStringExtra(ContextHelper.MOBILE_VERIFICATION_PURCHASE_SEND);
        code = (EditText) findViewById(R.id.verificationCodeEditText);

        TextView message = (TextView) findViewById(R.id.mobileNumberVerificationText);
        message.setText(String.format(getString(R.string.mobile_number_verification_confirm_message), msisdn));
    }

    public void onVerifyCode(View view) {
        // Spaces around the code are dropped, so a blank entry marks the field and nothing is
        // sent.
        String verificationCode = code.getText().toString().trim();
        if (verificationCode.isEmpty()) {
            code.setError(getString(R.string.mobile_number_verification_code_empty));
            return;
        }
        new MsisdnValidateAsyncTask(verificationCode, this, verificationTriggerPoint).execute("");
    }

    public void onResendCode(View view) {
        // Sends for the number received in the intent, typed RESEND instead of the first screen's
        // send type.
        new MsisdnValidateInitiateRequestAsyncTask(this, msisdn, "RESEND").execute("");
    }
}
