/*
 * Deletes one purchase transaction of the signed-in user for the preferred store and then leaves
 * the current screen. An optional progress layout is shown before the request and hidden after it.
 * A returned PurchaseHistory either finishes the activity or, when the constructor flag asks for
 * it, replaces it with the main screen. Any other non-null result shows an error and finishes.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.util.ContextHelper;

public class RemovePurchaseTransactionAsyncTask extends AsyncTask<String, Activity, Object> {

    private static String LOG_ACTIVITY = "RemovePurchaseTransactionAsyncTask";
    private String transactionId;
    private Activity taskActivity;
    /**
     * May be null; both visibility changes check for that first.
     */
    private LinearLayout progressBar;
    private boolean mainPageRedirect;
    private TextView progressBarText;

    public RemovePurchaseTransactionAsyncTask(Activity taskActivity, String transactionId, LinearLayout progressBar, boolean pageRedirect, TextView progressBarText) {
        this.taskActivity = taskActivity;
        this.transactionId = transactionId;
        this.progressBar = progressBar;
        this.mainPageRedirect = pageRedirect;
        this.progressBarText = progressBarText;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        Object result = null;
        try {
            String authToken = ContextHelper.getUserToken(taskActivity);
            // The URL keeps a trailing slash: store s1 and transaction t42 give
            // /business/s1/purchases/t42/.
            String restUrl = String.format("/business/%s/purchases/%s/", ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
            // Without a stored token no request is made and the result stays null.
            if (authToken != null) {
                RestClient client = new RestClient(taskActivity);
                result = client.deleteWithAuthorization(restUrl, authToken, PurchaseHistory.class);
            }
        } catch (Exception ex) {
            Log.e(LOG_ACTIVITY, "Error Occurred while Delete Purchase : " + ex.getMessage());
       }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A null result, from a missing token or a logged exception, only hides the progress
        // layout: no message is shown and the activity stays open.
        if (result != null) {
            if (result instanceof PurchaseHistory) {
                PurchaseHistory purchaseHistory = (PurchaseHistory) result;
                if (purchaseHistory != null) {
                    if(mainPageRedirect){
                        startMainActivity();
                    }
                    else {
                        taskActivity.finish();
                    }
                }
            } else {
                ContextHelper.displayInternalErrorMsg(taskActivity);
                taskActivity.finish();
            }
        }

    }

    /**
     * Finishes the current activity before starting MainActivity so the purchase screen is not
     * left on the back stack; it is public, so callers can also invoke it directly.
     */
    public void startMainActivity() {
        Intent mainPageIntent = new Intent(taskActivity, MainActivity.class);
        taskActivity.finish();
        taskActivity.startActivity(mainPageIntent);
    }
}
