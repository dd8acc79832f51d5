/*
 * Submits a mobile verification code to the backend on a background thread and acts on the outcome
 * on the UI thread. The constructor looks up the activity's progress circle, onPreExecute shows
 * it, doInBackground calls the verify endpoint with the user's token, and onPostExecute hides it
 * and routes the result. A null result counts as success: the verified state is saved and the
 * current activity is replaced by the store list or the main screen. Any other result produces a
 * toast chosen from its type and error code.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.BusinessStoresActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;

public class MsisdnValidateAsyncTask extends AsyncTask<String, Activity, Object> {

    private static String TAG = "MsisdnValidateInitiateRequestAsyncTask";

    private String verificationCode;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * Must be non-null, because onPostExecute calls equals on it; when it is exactly
     * MOBILE_VERIFICATION_PURCHASE_SEND it is also sent as an extra on the success intent.
     */
    private String verificationTriggerPoint;

    public MsisdnValidateAsyncTask(String verificationCode, Activity activity, String verificationTriggerPoint) {
        this.verificationCode = verificationCode;
        this.activity = activity;
        // The activity's current layout must contain progressCircle; if it does not, findViewById
        // returns null and the later setVisibility calls fail.
        this.progressBar = (ProgressBar) activity.findViewById(R.id.progressCircle);
        this.verificationTriggerPoint = verificationTriggerPoint;
    }

    @Override
    protected Object doInBackground(String... params) {
        // Starts as Boolean false, so an exception from the REST call leaves a non-null value that
        // is not an ErrorResponse, and onPostExecute reports it with the generic failure toast
        // instead of treating it as success.
        Object response = false;
        String appId = ContextHelper.getBusinessPreferredStore(activity);
        String authToken = ContextHelper.getUserToken(activity);
        // The code goes into the path: for preferred store s1 and code 4821 the request goes to
        // /business/s1/verify/msisdn/4821.
        String url = String.format("/business/%s/verify/msisdn/%s", appId, verificationCode);
        try {
            response = new RestClient(activity).verifyMobileVerificationCode(url, authToken);
        } catch (Exception excep) {
            Log.d(TAG, "Failed to get MSISDN Verification Code : " + excep.getMessage());
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        progressBar.setVisibility(View.GONE);
        // Null is the success signal here, so doInBackground must never return null for a failure.
        if (response == null) {
            //verification was successful
            ContextHelper.saveMobileVerifiedSate(activity, true);
            Intent intent = getMainActivityIntent();
            if (verificationTriggerPoint.equals("MOBILE_VERIFICATION_PURCHASE_SEND")) {
                intent.putExtra("MOBILE_VERIFICATION_PURCHASE_SEND", verificationTriggerPoint);
            }
            // Finishing before starting the next screen keeps the verification screen off the back
            // stack; the toast still uses the finishing activity as its context.
            activity.finish();
            activity.startActivity(intent);
            Toast.makeText(activity, activity.getString(R.string.mobile_number_verifiy_success), Toast.LENGTH_SHORT).show();
        } else if (!(response instanceof ErrorResponse)) {
            //request failed without an error response
            Toast.makeText(activity, activity.getString(R.string.mobile_number_failed_to_validate_success), Toast.LENGTH_SHORT).show();
        } else {
            ErrorResponse error = (ErrorResponse) response;
            // Each recognised error code selects its own message resource; any other code falls
            // back to the same generic failure message used for results that are not
            // ErrorResponse.
            if (error.getCode().equals("E1107")) {
                Toast.makeText(activity, activity.getString(R.string.mobile_number_verification_might_expired), Toast.LENGTH_SHORT).show();
            } else if (error.getCode().equals("E1106")) {
                Toast.makeText(activity, activity.getString(R.string.mobile_number_verification_not_valid), Toast.LENGTH_SHORT).show();
            } else if (error.getCode().equals("E1107")) {
                Toast.makeText(activity, activity.getString(R.string.mobile_number_verification_might_expired), Toast.LENGTH_SHORT).show();
            } else if (error.getCode().equals("E1108")) {
                Toast.makeText(activity, activity.getString(R.string.mobile_number_verification_retry_exceeded), Toast.LENGTH_SHORT).show();
            } else if (error.getCode().equals("E1113")) {
                Toast.makeText(activity, activity.getString(R.string.purchase_mobile_number_not_verified_header), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.mobile_number_failed_to_validate_success), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @NonNull
    private Intent getMainActivityIntent() {
        Intent intent;
        // Businesses with several stores land on the store list instead of the main screen.
        if(ContextHelper.isMultiStoreBusiness(activity)){
            intent = new Intent(activity, BusinessStoresActivity.class);
        }
        else{
            intent = new Intent(activity, MainActivity.class);
        }
        return intent;
    }
}
