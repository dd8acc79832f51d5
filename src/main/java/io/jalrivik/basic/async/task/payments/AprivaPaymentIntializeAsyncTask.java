/*
 * Starts an Apriva payment for a checkout: it posts the init request with the caller's
 * AprivaPaymentInitRequest and, if the server returns a payment URL, opens the payment web view
 * with the transaction id, amount and URL. onPreExecute only looks up the confirm button and
 * progress area, which onPostExecute needs to restore the button and hide the progress area, so
 * both ids must exist in the activity's layout. A missing URL shows a short toast. A null result,
 * or a result of any other type, shows the generic internal error.
 */
package io.jalrivik.basic.async.task.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.AprivaPaymentWebViewActivity;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.AprivaPaymentInitRequest;
import io.jalrivik.basic.rest.response.AprivaInitResponse;
import io.jalrivik.basic.util.ContextHelper;

public class AprivaPaymentIntializeAsyncTask extends AsyncTask<String, Activity, Object> {

    private Activity taskActivity;
    private AprivaPaymentInitRequest aprivaPaymentInitRequest;

    private String amount,transactionId;
    /**
     * The same activity as taskActivity, cast once so that its views can be looked up.
     */
    private CheckoutActivity activity ;
    private static String LOG_ACTIVITY = "AprivaPaymentIntializeAsyncTask";

    private Button submitButton;
    private LinearLayout progressBar;

    /**
     * Passing an activity that is not a CheckoutActivity fails with a ClassCastException here,
     * before the task runs.
     */
    public AprivaPaymentIntializeAsyncTask(Activity taskActivity, String transactionId, String amount, AprivaPaymentInitRequest aprivaPaymentInitRequest) {
        this.taskActivity = taskActivity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.aprivaPaymentInitRequest = aprivaPaymentInitRequest;
        this.activity = (CheckoutActivity) taskActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Unlike the CAS task, this does not make the progress area visible; it only keeps
        // references for viewSubmitButton.
        this.submitButton = activity.findViewById(R.id.confirmCheckoutButton);
        this.progressBar = activity.findViewById(R.id.progressCircleArea);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object initializeResponse = null;
        try {
            String userToken = ContextHelper.getUserToken(taskActivity);
            // For store "12" and transaction "T9", the path is
            // "/business/12/purchases/T9/payments/apriva/init"; only this path is given to
            // RestClient.
            String requestURL = String.format("/business/%s/purchases/%s/payments/apriva/init",
                    ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
            // The result is an AprivaInitResponse when the call succeeds; onPostExecute handles
            // any other type as an error.
            initializeResponse =
                    new RestClient(activity).postObjectWithAuthorization(requestURL, userToken,
                            aprivaPaymentInitRequest, AprivaInitResponse.class);
        } catch (Exception e) {
            // The exception is logged and the task returns null, which onPostExecute reports as an
            // internal error.
            Log.e(LOG_ACTIVITY, "Error Occurred while getting apriva initialize Response : " + e.getMessage());
        }
        return initializeResponse;
    }

    @Override
    protected void onPostExecute(Object initializeResponse) {
        super.onPostExecute(initializeResponse);
        // Restores the button before any branch runs, so the user can submit again whatever the
        // outcome.
        viewSubmitButton();
        if (initializeResponse != null) {
            if(initializeResponse instanceof AprivaInitResponse){
                AprivaInitResponse aprivaInitResponse = (AprivaInitResponse) initializeResponse;
                if (aprivaInitResponse.getPaymentUrl() != null) {
                    Intent aprivaPaymentCompleteActivity = new Intent(taskActivity, AprivaPaymentWebViewActivity.class);
                    aprivaPaymentCompleteActivity.putExtra("ORDER_TRX_ID_INTENT", transactionId);
                    aprivaPaymentCompleteActivity.putExtra("ORDER_AMOUNT_INTENT", amount);
                    // The URL goes under the extra key PAY_CORP_PAYMENT_WINDOW_URL, which is the
                    // key the web view activity gets here.
                    aprivaPaymentCompleteActivity.putExtra("PAY_CORP_PAYMENT_WINDOW_URL", aprivaInitResponse.getPaymentUrl());
                    taskActivity.startActivity(aprivaPaymentCompleteActivity); }
                else{
                    Toast.makeText(taskActivity, taskActivity.getString(R.string.failed_to_do_transaction),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                ContextHelper.displayInternalErrorMsg(taskActivity);
            }

        } else {
            ContextHelper.displayInternalErrorMsg(taskActivity);
        }
    }

    /**
     * Depends on the views found in onPreExecute, so it must not run before that method.
     */
    private void viewSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

}
