/*
 * Sends an SMS subscription request to the app endpoint behind a modal progress dialog. On a
 * SUCCESS status it records the subscription locally, hides the premium sign-up area and closes
 * the calling dialog. onPreExecute creates the ProgressDialog that onPostExecute dismisses, so the
 * task relies on AsyncTask running those callbacks in that order on the UI thread. A null result,
 * a result of another type or any other status leads to an error message.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.ResponseStatus;
import io.jalrivik.basic.rest.request.SubscriptionRequest;
import io.jalrivik.basic.rest.response.SubscriptionResponse;
import io.jalrivik.basic.util.ContextHelper;

public class SubscriptionAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = "SubscriptionAsyncTask";

    /**
     * Created in onPreExecute; onPostExecute calls dismiss on it unconditionally.
     */
    ProgressDialog dialog;
    Activity currentActivity;
    SubscriptionRequest subscriptionRequest;
    AlertDialog alertDialog;
    View rootView;

    public SubscriptionAsyncTask(SubscriptionRequest subscriptionRequest, Activity currentActivity, AlertDialog alertDialog, View rootView) {
        this.subscriptionRequest = subscriptionRequest;
        this.currentActivity = currentActivity;
        this.alertDialog = alertDialog;
        this.rootView = rootView;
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
        Object object = null;
        try {
            String url = "/jalrivik/app/subscribe/sms/";

            // Posted without a user token. The log line below runs only if this call returns
            // without throwing.
            object = new RestClient(currentActivity).postObject(url, subscriptionRequest, SubscriptionResponse.class);
            Log.d(TAG, "Sending Request To [" + url + "]");
        } catch (Exception e) {
            // A thrown exception leaves object null, which onPostExecute reports through
            // displayInternalErrorMsg.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        Log.d("JSON", "JSON object recieved in Async Task  \n >> " + object);
        return object;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        dialog.dismiss();
        if (object != null) {
            if ((object) instanceof SubscriptionResponse) {
                SubscriptionResponse response = (SubscriptionResponse) object;
                Log.d(TAG, "Subscription Response Status >> " + response.getStatus());
                // Compares the enum constant's name to the status string, so a null or differently
                // cased status falls into the else branch and does not throw.
                if (ResponseStatus.SUCCESS.name().equals(response.getStatus())) {
                    ContextHelper.setSubscriptionActivated(currentActivity);
                    ContextHelper.displayToast("You Have Successfully Activated the Premium Notifications", currentActivity);
                    // rootView must contain premiumFeatureArea, otherwise setVisibility below hits
                    // a null reference.
                    LinearLayout subscriptionSignUpArea = (LinearLayout) rootView.findViewById(R.id.premiumFeatureArea);
                    subscriptionSignUpArea.setVisibility(View.GONE);
                    alertDialog.dismiss();
                } else {
                    ContextHelper.displayToast(currentActivity.getResources().getString(R.string.internal_error), currentActivity);
                }
            } else {
                // Reached when the client returned something other than a SubscriptionResponse.
                ContextHelper.displayToast(currentActivity.getResources().getString(R.string.internal_error), currentActivity);
            }
        } else {
            Log.d(TAG, "Error occurred Subscription Aync Task");
            ContextHelper.displayInternalErrorMsg(currentActivity);
        }
    }
}
