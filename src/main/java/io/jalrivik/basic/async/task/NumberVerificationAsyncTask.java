/*
 * Requests a PIN for a mobile number during registration and, on success, records the number
 * locally as pending verification. onPreExecute shows a cancelable progress dialog that
 * onPostExecute dismisses, so both must run in that order on the same instance. doInBackground
 * makes a GET request without a token and returns null on any exception. onPostExecute then either
 * stores the status and moves on, or shows an error toast chosen from the response status.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.AccessVerificationActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.NumberStatus;
import io.jalrivik.basic.rest.domain.ResponseStatus;
import io.jalrivik.basic.rest.request.NumberVerificationRequest;
import io.jalrivik.basic.rest.response.NumberVerificationResponse;
import io.jalrivik.basic.util.ContextHelper;

public class NumberVerificationAsyncTask extends AsyncTask<String, Activity, Object> {
    private static final String TAG = "NumberVerificationAsyncTask";
    NumberVerificationRequest numbVerificationRequest;
    Activity currentActivity;
    /**
     * Created in onPreExecute and null until then; onPostExecute relies on it already existing.
     */
    ProgressDialog dialog;


    public NumberVerificationAsyncTask(NumberVerificationRequest numbVerificationRequest, Activity currentActivity) {
        this.numbVerificationRequest = numbVerificationRequest;
        this.currentActivity = currentActivity;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(currentActivity);
        dialog.setMessage(currentActivity.getString(R.string.async_task_executing));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected Object doInBackground(String... params) {

        Object result= null;
        try {

            // The number and store id are appended as query parameters exactly as given: for
            // number 0771234567 and store s1 the URL is
            // /jalrivik/user/register/requestPin?msisdn=0771234567&appId=s1.
            String getNumberPinUrl = "/jalrivik/user/register/requestPin?msisdn="+numbVerificationRequest.getMobileNumber() +
                    "&appId="+ContextHelper.getBusinessPreferredStore(currentActivity);

            RestClient client = new RestClient(currentActivity);
            result = client.getObject(getNumberPinUrl, NumberVerificationResponse.class);
            Log.d(TAG, "Sending Request To ["+ result +"]" );
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        Log.d("JSON","JSON object recieved in Async Task  \n >> " + result);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);


        dialog.dismiss();
        if(result != null){
            if (result instanceof NumberVerificationResponse) {
                NumberVerificationResponse numbVerificationResponse = (NumberVerificationResponse) result;
                Log.d(TAG, "Number Verification Response Status >> " + numbVerificationResponse.getStatus());

                // Calling equals on the enum name keeps a null status safe, since it simply falls
                // through to the internal error branch.
                if (ResponseStatus.SUCCESS.name().equals(numbVerificationResponse.getStatus())) {
                    NumberStatus numberStatus = new NumberStatus();
                    numberStatus.setMobileNumber(numbVerificationRequest.getMobileNumber());
                    numberStatus.setStatus(NumberStatus.Status.PENDING_VERIFICATION);
                    // The NumberStatus is turned into JSON with Gson before it is stored, so
                    // anything reading it back must parse the same shape.
                    String jsonString = new Gson().toJson(numberStatus);

                    //Removes the previous stored number if it exists.
                    ContextHelper.clearUserNumber(currentActivity);
                    ContextHelper.storeUserNumber(currentActivity,jsonString);
                    // A retry stays on the current screen and only confirms the resend; a first
                    // request replaces the current activity with AccessVerificationActivity,
                    // finishing it first so it is not left on the back stack.
                    if (numbVerificationRequest.isRetry()) { //show toast
                        ContextHelper.displayToast(currentActivity.getResources().getString(R.string.access_verification_screen_resend_code_success_msg),currentActivity);
                    } else {//redirect to access verification screen
                        Intent accessVerificarionIntent=new Intent(currentActivity, AccessVerificationActivity.class);
                        currentActivity.finish();
                        currentActivity.startActivity(accessVerificarionIntent);
                    }
                } else if (ResponseStatus.NOT_EXISTING_APP.name().equals(numbVerificationResponse.getStatus())) {
                    ContextHelper.displayToast(currentActivity.getResources().getString(R.string.non_existing_app),currentActivity);

                } else {
                    ContextHelper.displayToast(currentActivity.getResources().getString(R.string.internal_error),currentActivity);

                }
            } else {
                // A non-null result of any other type gets the generic internal error message, the
                // same as a null result.
                ContextHelper.displayInternalErrorMsg(currentActivity);
             }
        } else {
            Log.d(TAG, "Error occurred PreOrder Aync Task");
            ContextHelper.displayInternalErrorMsg(currentActivity);
        }
    }
}
