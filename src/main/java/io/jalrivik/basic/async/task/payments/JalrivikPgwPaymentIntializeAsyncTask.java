/*
 * Requires the given activity to be a CheckoutActivity; the constructor cast throws otherwise.
 * onPreExecute looks up the confirm button and the progress area on the UI thread. doInBackground
 * posts the init request with the user token to a path scoped by the preferred store and the
 * transaction id, and returns null on any exception. onPostExecute shows the button again and
 * hides progress before checking the result. A null result or any type other than
 * AprivaInitResponse shows the internal error message, and a response without a payment URL shows
 * a toast.
 */
package io.jalrivik.basic.async.task.payments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.JalrivikPgwPaymentCompleteActivity;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.AprivaPaymentInitRequest;
import io.jalrivik.basic.rest.response.AprivaInitResponse;
import io.jalrivik.basic.util.ContextHelper;

/**
 * Starts an Jalrivik PGW payment for a purchase and opens the payment window screen with the
 * returned URL.
 */
public class JalrivikPgwPaymentIntializeAsyncTask extends AsyncTask<String, Activity, Object> {
    private Activity taskActivity;
    private CheckoutActivity activity;
    private String amount;
    private String transactionId;
    private Button submitButton;
    private LinearLayout progressBar;
    private static String LOG_ACTIVITY = "JalrivikPgwPaymentIntializeAsyncTask";
    private AprivaPaymentInitRequest aprivaPaymentInitRequest;

    public JalrivikPgwPaymentIntializeAsyncTask(Activity activity, String transactionId, String amount, AprivaPaymentInitRequest aprivaPaymentInitRequest) {
        this.taskActivity = activity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.aprivaPaymentInitRequest = aprivaPaymentInitRequest;
        // Kept under two fields: taskActivity for context calls, and this cast copy for view
        // lookups.
        this.activity = (CheckoutActivity) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These views must be found here, before the background work, because viewSubmitButton
        // uses them on every outcome.
        submitButton = (Button) activity.findViewById(R.id.confirmCheckoutButton);
        progressBar = (LinearLayout) activity.findViewById(R.id.progressCircleArea);
    }

    @SuppressLint("LongLogTag")
    @Override
    protected Object doInBackground(String... strings) {
        Object obj = null;
        try {
            String token = ContextHelper.getUserToken(taskActivity);
            // With store "7" and transaction "T1" the path is
            // /business/7/purchases/T1/payments/jalrivik-pgw/init.
            String url = String.format("/business/%s/purchases/%s/payments/jalrivik-pgw/init", ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
            obj = new RestClient(activity).postObjectWithAuthorization(url, token, aprivaPaymentInitRequest, AprivaInitResponse.class);

        } catch (Exception ex) {
            Log.e(LOG_ACTIVITY, "Error Occurred while getting jalrivik pgw initialize Response : " + ex.getMessage());
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);
        // The button is restored before the result is checked, so the user can resubmit after any
        // failure.
        viewSubmitButton();
        if (responseObject != null) {
            // Any object that is not AprivaInitResponse is treated as an internal error.
            if (responseObject instanceof AprivaInitResponse) {
                AprivaInitResponse aprivaInitResponse = (AprivaInitResponse) responseObject;
                if (aprivaInitResponse.getPaymentUrl() != null) {
                    Intent intent = new Intent(taskActivity, JalrivikPgwPaymentCompleteActivity.class);
                    intent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
                    intent.putExtra("ORDER_AMOUNT_INTENT", amount);
                    // The completion screen receives the payment window URL together with the
                    // transaction id and amount.
                    intent.putExtra("JALRIVIK_PGW_PAYMENT_WINDOW_URL", aprivaInitResponse.getPaymentUrl());
                    taskActivity.startActivity(intent);
                } else {
                    Toast.makeText(taskActivity, taskActivity.getString(R.string.failed_to_do_transaction), Toast.LENGTH_SHORT).show();
                }
            } else {
                ContextHelper.displayInternalErrorMsg(taskActivity);
            }
        } else {
            ContextHelper.displayInternalErrorMsg(taskActivity);
        }
    }

    /**
     * Makes the confirm button visible and hides the progress area; it relies on both views having
     * been found in onPreExecute.
     */
    private void viewSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
