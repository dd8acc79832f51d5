/*
 * Starts a PayCorp payment for one purchase. onPreExecute looks up the checkout screen's submit
 * button and progress area. doInBackground posts the initialize request to the store's PayCorp
 * init endpoint with the user's token. onPostExecute restores the button and then either opens
 * PayCorpPaymentCompleteActivity with the returned payment URL or reports an error. The views
 * found before the request are reused after it, which works because AsyncTask runs onPreExecute on
 * the UI thread before doInBackground when the task is started with execute.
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
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.PayCorpPaymentCompleteActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.PayCorpPaymentInitializeRequest;
import io.jalrivik.basic.rest.response.PayCorpPaymentInitializeResponse;
import io.jalrivik.basic.util.ContextHelper;

public class PayCorpPaymentInitializeAsyncTask extends AsyncTask<String, Activity, Object> {

    /**
     * Holds the same activity as the activity field; this one is used for the token, store, intent
     * and toast calls, and the typed one for the view lookups and the RestClient.
     */
    private Activity taskActivity;
    private static String LOG_ACTIVITY = PayCorpPaymentInitializeAsyncTask.class.getSimpleName();
    CheckoutActivity activity;
    LinearLayout progressBar;
    Button submitButton;
    private PayCorpPaymentInitializeRequest payCorpPaymentInitializeRequest;
    private String amount;
    private String transactionId;

    /**
     * The activity must be a CheckoutActivity, or the cast on the last line throws
     * ClassCastException. The transactionId fills the request path, and amount is only handed on
     * to the next screen.
     */
    public PayCorpPaymentInitializeAsyncTask(Activity activity,
                                             PayCorpPaymentInitializeRequest request, String transactionId, String amount) {
        this.taskActivity = activity;
        this.payCorpPaymentInitializeRequest = request;
        this.amount = amount;
        this.transactionId = transactionId;
        this.activity = (CheckoutActivity) activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
         submitButton = activity.findViewById(R.id.confirmCheckoutButton);
         progressBar = activity.findViewById(R.id.progressCircleArea);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object responseObject = null;
        try {
            RestClient restClient;
            String authToken = ContextHelper.getUserToken(taskActivity);

            restClient = new RestClient(activity);
            // The path takes the preferred store and the transaction id, e.g. store 12 and
            // transaction T9 give /business/12/purchases/T9/payments/paycorp/init.
            String url = String.format("/business/%s/purchases/%s/payments/paycorp/init", ContextHelper.getBusinessPreferredStore(taskActivity),transactionId);
            responseObject = restClient.postObjectWithAuthorization(url, authToken, payCorpPaymentInitializeRequest, PayCorpPaymentInitializeResponse.class);
        } catch (Exception e) {
            Log.e(LOG_ACTIVITY, "Error Occurred while getting pay-corp initialize Response : " + e.getMessage());

        }

        return responseObject;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);
        // The button comes back and the progress area hides in every outcome, before the result is
        // checked, so the user can submit again after a failure.
        viewSubmitButton();
        if (responseObject != null) {
            if (responseObject instanceof PayCorpPaymentInitializeResponse) {
                PayCorpPaymentInitializeResponse response = (PayCorpPaymentInitializeResponse) responseObject;
                // A response without a payment URL cannot open the payment window, so it is
                // reported as a failed transaction instead.
                if (response.getPaymentUrl() != null) {
                    Intent intent = new Intent(taskActivity, PayCorpPaymentCompleteActivity.class);
                    intent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
                    intent.putExtra("ORDER_AMOUNT_INTENT", amount);
                    intent.putExtra("PAY_CORP_PAYMENT_WINDOW_URL", response.getPaymentUrl());
                    taskActivity.startActivity(intent);
                } else {
                    Toast.makeText(taskActivity, taskActivity.getString(R.string.failed_to_do_transaction), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A result of any other type gets the same internal error message as no result at
                // all.
                ContextHelper.displayInternalErrorMsg(taskActivity);
            }
        } else {
            ContextHelper.displayInternalErrorMsg(taskActivity);
        }
    }

        /**
         * Uses the views found in onPreExecute, so it relies on that method having run first.
         */
        private void viewSubmitButton() {
            submitButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
