/*
 * Asks the backend to send a verification code to the user's mobile number. When the request
 * returns, it either confirms a resend with a toast or moves to the screen where the code is
 * entered. doInBackground fetches a MobileNumberVerificationResponse using the user's token.
 * onPostExecute branches on the result's type, on the type string given to the constructor and,
 * for an ErrorResponse, on its code.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MobileNumberVerificationConfirmActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.MobileNumberVerificationResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;

public class MsisdnValidateInitiateRequestAsyncTask extends AsyncTask<String, Activity, Object> {

    private static String TAG = "MsisdnValidateInitiateRequestAsyncTask";
    /**
     * Compared with the type field: only this value takes the resend path, and every other type
     * opens the confirmation screen.
     */
    private static String RESEND_TYPE = "RESEND";
    private Activity taskActivity;
    private String mobileNumber;
    /**
     * Must be non-null, because onPostExecute calls equals on it whenever the request succeeds.
     */
    private String type;

    public MsisdnValidateInitiateRequestAsyncTask(Activity taskActivity, String mobileNumber, String type) {
        this.taskActivity = taskActivity;
        this.mobileNumber = mobileNumber;
        this.type = type;
    }

    @Override
    protected Object doInBackground(String... params) {
        // Defaults to Boolean false, so an exception gives a non-null result that reaches the
        // retry message instead of being skipped by the null check.
        Object response = false;
        String appId = ContextHelper.getBusinessPreferredStore(taskActivity);
        String authToken = ContextHelper.getUserToken(taskActivity);
        String url = String.format("/business/%s/verify/msisdn", appId);
        try {
            response = new RestClient(taskActivity).getObjectWithAuthorization(url, authToken, MobileNumberVerificationResponse.class);
        } catch (Exception excep) {
            Log.d(TAG, "Failed to get MSISDN Verification Code : " + excep.getMessage());
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        // A null result shows nothing at all.
        if (response != null) {
            if (response instanceof MobileNumberVerificationResponse) {
                //verification code was successfully sent to mobile number
                MobileNumberVerificationResponse validationResponse = (MobileNumberVerificationResponse) response;
                validationResponse.getRemainingVerifyMsisdnRequestCount();
                if(type.equals(RESEND_TYPE)) {
                    Toast.makeText(taskActivity, String.format(taskActivity.getString(R.string.mobile_number_verification_resend_success), mobileNumber), Toast.LENGTH_SHORT).show();
                }
                else{
                    // The number and the type go to the confirmation screen as extras; the type
                    // uses the key MOBILE_VERIFICATION_PURCHASE_SEND, the same literal that
                    // MsisdnValidateAsyncTask compares its trigger point with.
                    Intent intent = new Intent(taskActivity, MobileNumberVerificationConfirmActivity.class);
                    intent.putExtra("MSISDN", mobileNumber);
                    intent.putExtra("MOBILE_VERIFICATION_PURCHASE_SEND", type);
                    taskActivity.finish();
                    taskActivity.startActivity(intent);
                }
            } else {
                //show that mobile number verification failed
                String code = response instanceof ErrorResponse ? ((ErrorResponse) response).getCode() : null;
                if ("E1105".equals(code)) {
                    // Takes the first listed business contact number, so the business info needs
                    // at least one; with numbers ["0112345678"] that value fills the message's
                    // format placeholder.
                    String businessContactNumber= BusinessHelper.getBusinessInfo(taskActivity).getContactNumbers().get(0);
                    Toast.makeText(taskActivity, String.format(taskActivity.getString(R.string.mobile_number_verification_exceeded), businessContactNumber), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(taskActivity, taskActivity.getString(R.string.mobile_number_retry_verifiy_success), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
