/*
 * Creates a user account in the background for the app id from resources and, on success, saves
 * the returned token and account and replaces the current screen with MainActivity. onPreExecute
 * shows the loading view and hides the button set. onPostExecute then either navigates away, shows
 * an error text in the loading view, or shows a toast and brings the buttons back, depending on
 * what doInBackground returned.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;
import io.jalrivik.basic.rest.request.SignUpRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.SignUpResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoUserCreationAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = "AutoUserCreationAsyncTask";
    /**
     * Activity whose views are looked up and which is finished on success; the view fields below
     * are bound in onPreExecute, which AsyncTask runs before onPostExecute.
     */
    Activity _activity;
    LinearLayout loadingView;
    ProgressBar progressBar;
    TextView loadingViewText;
    LinearLayout buttonSet;

    public AutoUserCreationAsyncTask(Activity _activity) {
        this._activity = _activity;
    }

    protected void onPreExecute() {
        loadingView = (LinearLayout) _activity.findViewById(R.id.businessLoadingView);
        buttonSet = (LinearLayout) _activity.findViewById(R.id.buttonSet);
        progressBar = (ProgressBar) _activity.findViewById(R.id.progressCircle);
        loadingViewText = (TextView) _activity.findViewById(R.id.loadingViewText);

        loadingView.setVisibility(View.VISIBLE);
        loadingViewText.setText(_activity.getString(R.string.standalone_starter_screen_loading_product_data));
        progressBar.setVisibility(View.VISIBLE);

        // hide button set
        buttonSet.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object responseObject = null;
        SignUpRequest signUpRequest = new SignUpRequest();
        signUpRequest.setFirstName("");
        signUpRequest.setLastName("");
        signUpRequest.setUsername("");
        signUpRequest.setPassword("");
        signUpRequest.setMsisdn("");

        // A notification channel is added only when a GCM token is stored; an empty token leaves
        // the channel list unset on the request.
        String gcmToken = ContextHelper.getGcmToken(_activity);
        if (gcmToken.isEmpty() == false) {
            List<ConsumerNotificationChannel> consumerNotificationChannels = new ArrayList<>();
            ConsumerNotificationChannel consumerNotificationChannel = new ConsumerNotificationChannel(gcmToken);
            consumerNotificationChannels.add(consumerNotificationChannel);
            signUpRequest.setConsumerNotificationChannels(consumerNotificationChannels);
        }

        // Any exception leaves responseObject null, which onPostExecute reports with the error
        // text in the loading view.
        try {
            String resourcePath = String.format("/business/%s/user/create", _activity.getString(R.string.internal_app_id));
            responseObject = new RestClient(_activity).postObject(resourcePath, signUpRequest, SignUpResponse.class);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        Log.d("JSON", "JSON object recieved in Async Task  \n >> " + responseObject);
        return responseObject;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);

        if (responseObject != null) {
            // Any non-null object that is not a SignUpResponse is cast to ErrorResponse in the
            // else branch.
            if (responseObject instanceof SignUpResponse) {
                SignUpResponse signUpResponse = (SignUpResponse) responseObject;
                Log.d(TAG, "Sign Up Token Received >> " + (signUpResponse.getToken() != null));

                // A SignUpResponse without a token is handled as a failure: the spinner stops and
                // the error text shows, while the button set stays hidden.
                if (signUpResponse.getToken() != null) {
                    //Store data to retrieve on
                    // the next activities required
                    ContextHelper.saveUserToken(_activity, signUpResponse.getToken());
                    ContextHelper.saveUserAccountDetails(_activity, signUpResponse.getAccount());
                    Intent regIntent = new Intent(_activity, MainActivity.class);
                    // Finishing before starting MainActivity takes this screen off the back stack,
                    // so back does not return to it.
                    _activity.finish();
                    _activity.startActivity(regIntent);
                } else {
                    progressBar.setVisibility(View.GONE);
                    loadingViewText.setText(_activity.getString(R.string.standalone_starter_screen_error_500));
                }
            } else {
                ErrorResponse errorResponse = (ErrorResponse) responseObject;
                // The error code picks the toast: one code shows the server's own detail text,
                // another a fixed string resource, and all other codes the generic internal error
                // message.
                if (errorResponse.getCode().equals("E1201")) {
                    ContextHelper.displayToast(errorResponse.getAdditionalErrorDetails(), _activity);
                } else if (errorResponse.getCode().equals("E1102")) {
                    ContextHelper.displayToast(_activity.getString(R.string.login_E1002), _activity);
                } else {
                    ContextHelper.displayInternalErrorMsg(_activity);
                }
                // Unlike the null case, an error response hides the loading view and shows the
                // buttons again.
                progressBar.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                buttonSet.setVisibility(View.VISIBLE);
            }
        } else {
            Log.d(TAG, "Error occurred " + "Auto User Creation Aync Task");

            progressBar.setVisibility(View.GONE);
            loadingViewText.setText(_activity.getString(R.string.standalone_starter_screen_error_500));
        }
    }
}
