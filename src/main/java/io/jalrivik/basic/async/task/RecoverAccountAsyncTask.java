/*
 * Recovers a user account by posting a RecoverAccountRequest for the preferred store. When a token
 * comes back, it saves the sign-in and opens the main screen. The submit button and progress
 * circle are looked up once in the constructor. onPreExecute swaps the button for the progress
 * circle, and onPostExecute swaps them back before looking at the result. Exceptions are logged
 * and leave the result null, which shows the internal error message.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.ConnectionRefusedException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.RestException;
import io.jalrivik.basic.rest.request.RecoverAccountRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.SignInResponse;
import io.jalrivik.basic.util.ContextHelper;

public class RecoverAccountAsyncTask extends AsyncTask<String, Activity, Object> {
    private static final String TAG = "RecoverAccountAsyncTask";
    RecoverAccountRequest recoverAccountRequest;
    Activity taskActivity;
    private Button sendButton;
    private ProgressBar progressBar;

    public RecoverAccountAsyncTask(RecoverAccountRequest recoverAccountRequest, Activity taskActivity) {
    this.recoverAccountRequest = recoverAccountRequest;
    this.taskActivity = taskActivity;
        // Both views must exist in the activity's layout when the task is constructed, because the
        // later visibility changes use them without null checks.
        this.sendButton = (Button)taskActivity.findViewById(R.id.recoverAccountSubmitBtn);
        this.progressBar = (ProgressBar)taskActivity.findViewById(R.id.progressCircle);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sendButton.setVisibility(View.GONE); //hide send button
        progressBar.setVisibility(View.VISIBLE); //show progress

    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Restoring the button first lets the user submit again after any outcome, including every
        // path that ends in an error toast.
        this.viewSubmitButton();

        if(result != null){
            if (result instanceof SignInResponse) {
                SignInResponse signInResponse = (SignInResponse) result;
                Log.d(TAG, "Sign In Response Received");
                // A SignInResponse without a token is treated as a failed recovery and shows the
                // login_E1002 message.
                if (signInResponse.getToken() != null) {
                    // The token and account are saved before MainActivity starts, and finish runs
                    // before startActivity so the recovery screen is dropped from the back stack.
                    ContextHelper.saveUserToken(taskActivity, signInResponse.getToken());
                    ContextHelper.saveUserAccountDetails(taskActivity, signInResponse.getAccount());
                    Intent intent = new Intent(taskActivity, MainActivity.class);
                    taskActivity.finish();
                    taskActivity.startActivity(intent);
                } else {
                    ContextHelper.displayToast(taskActivity.getString(R.string.login_E1002), taskActivity);
                }
            } else {
                // Every other non-null result is handled as an ErrorResponse: E1101 and E1001 each
                // select a login message resource, and any other code gets the internal error
                // message.
                ErrorResponse errorResponse = (ErrorResponse) result;
                if (errorResponse.getCode().equals("E1101")) {
                    ContextHelper.displayToast(taskActivity.getString(R.string.login_consumer_not_found), taskActivity);
                } else if (errorResponse.getCode().equals("E1001")) {
                    ContextHelper.displayToast(taskActivity.getString(R.string.login_E1002), taskActivity);
                } else {
                    ContextHelper.displayInternalErrorMsg(taskActivity);
                }
            }
        } else {
            Log.d(TAG, "Error occurred Sign In Aync Task");
            ContextHelper.displayInternalErrorMsg(taskActivity);
        }
    }

    @Override
    protected Object doInBackground(String... params) {

        Object result= null;
        try {
            // For store s1 the request body is posted to /business/s1/user/recover; no auth token
            // is sent.
            String url = String.format("/business/%s/user/recover", ContextHelper.getBusinessPreferredStore(taskActivity));
            RestClient client = new RestClient(taskActivity);
            result = client.postObject(url ,recoverAccountRequest, SignInResponse.class);
        } catch (RestException ex) {
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        } catch (ConnectionRefusedException ex) {
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        Log.d("JSON","JSON object recieved in Async Task  \n >> " + result);
        return result;
    }

    private void viewSubmitButton(){
        sendButton.setVisibility(View.VISIBLE); //show button
        progressBar.setVisibility(View.GONE); //hide progress
    }
}
