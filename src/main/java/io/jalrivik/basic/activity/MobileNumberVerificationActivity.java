package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.MsisdnValidateInitiateRequestAsyncTask;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.util.ContextHelper;

/**
 * Asks the server to send a verification code to the account's mobile number: the number of the
 * sign-up (extra MSISDN) or, before a purchase (extra MOBILE_VERIFICATION_PURCHASE_SEND), the
 * signed-in account's. The number is shown, not edited: the server sends the code to the account's
 * number. A guest has none, and Send gets the server's refusal. The task opens the confirm screen.
 */
public class MobileNumberVerificationActivity extends BaseActivity {

    /**
     * Comes from the MSISDN extra, else the signed-in account; null when there is neither, and the
     * label is then blank.
     */
    private String msisdn;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verification);

        msisdn = getIntent().getStringExtra(ContextHelper.MSISDN);
        SessionAccount account = ContextHelper.getUserAccountDetails(this);
        // The extra wins: the account's number is used only when no number came with the intent.
        if (msisdn == null && account != null) {
            msisdn = account.getMsisdn();
        }
        ((TextView) findViewById(R.id.mobileNumberVerificationNumber)).setText(msisdn);
        // Only the presence of the purchase extra counts, never its value; without it this is the
        // plain send.
        type = getIntent().getStringExtra(ContextHelper.MOBILE_VERIFICATION_PURCHASE_SEND) != null
                ? ContextHelper.MOBILE_VERIFICATION_PURCHASE_SEND : ContextHelper.MOBILE_VERIFICATION_SEND;
    }

    public void onSendVerificationCode(View view) {
        new MsisdnValidateInitiateRequestAsyncTask(this, msisdn, type).execute("");
    }
}
