package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.MsisdnValidateInitiateRequestAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

/**
 * Asks the server to send a verification code to the account's mobile number: the number of the
 * sign-up (extra MSISDN) or, before a purchase (extra MOBILE_VERIFICATION_PURCHASE_SEND), the
 * signed-in account's. The task opens the confirm screen.
 */
public class MobileNumberVerificationActivity extends BaseActivity {

    private String msisdn;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verification);

        msisdn = getIntent().getStringExtra(ContextHelper.MSISDN);
        if (msisdn == null) {
            msisdn = ContextHelper.getUserAccountDetails(this).getMsisdn();
        }
        type = getIntent().getStringExtra(ContextHelper.MOBILE_VERIFICATION_PURCHASE_SEND) != null
                ? ContextHelper.MOBILE_VERIFICATION_PURCHASE_SEND : ContextHelper.MOBILE_VERIFICATION_SEND;

        TextView message = (TextView) findViewById(R.id.mobileNumberVerificationText);
        message.setText(String.format(getString(R.string.mobile_number_verification_message), msisdn));
    }

    public void onSendVerificationCode(View view) {
        new MsisdnValidateInitiateRequestAsyncTask(this, msisdn, type).execute("");
    }
}
