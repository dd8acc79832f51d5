/*
 * Records a completed PayPal payment against the current checkout's transaction. onPreExecute
 * switches the processing text to the PayPal message, and doInBackground posts the request to the
 * store's PayPal record endpoint with the user's token. onPostExecute then either hands success to
 * the CheckoutActivity and updates the saved PayPal identity, or shows an error and brings back
 * the submit button. The submit button is restored only on the failure paths.
 */
package io.jalrivik.basic.async.task.payments;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.RecordPayPalPaymentRequest;
import io.jalrivik.basic.rest.response.RecordPayPalPaymentResponse;
import io.jalrivik.basic.util.ContextHelper;

public class RecordPayPalPaymentAsyncTask extends AsyncTask<String, Activity, Object> {

    /**
     * Must be a CheckoutActivity, since the constructor casts to it and the request path reads its
     * checkout response.
     */
    CheckoutActivity _activity;
    RecordPayPalPaymentRequest request;
    private static final String TAG = "RecordPayPalPaymentAsyncTask";

    public RecordPayPalPaymentAsyncTask(Activity activity, RecordPayPalPaymentRequest request) {
        this._activity = (CheckoutActivity) activity;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        TextView processingText = (TextView) _activity.findViewById(R.id.checkoutProcessingText);
        processingText.setText(_activity.getString(R.string.checkout_screen_checkout_paypal_processing));
    }

    @Override
    protected Object doInBackground(String... params) {

        Object responseObject = null;

        try {

            RestClient restClient;
            String authToken = ContextHelper.getUserToken(_activity);
            restClient = new RestClient(_activity);
            // The transaction id is read from the activity's current checkout response when the
            // request is built, rather than being passed in with the request body; e.g. store 12
            // and transaction T9 give /business/12/purchases/T9/payments/paypal/record.
            String url = String.format("/business/%s/purchases/%s/payments/paypal/record", ContextHelper.getBusinessPreferredStore(_activity), _activity.getCheckoutResponse().getTransactionId());
            responseObject = restClient.postObjectWithAuthorization(url, authToken, request, RecordPayPalPaymentResponse.class);
        } catch (Exception e) {
            // Failures are logged and leave responseObject null, which leads to the internal error
            // message and a restored submit button.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        Log.d(TAG, "JSON object recieved in Async Task  \n >> " + responseObject);
        return responseObject;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);
        if (responseObject != null) {

            if (responseObject instanceof RecordPayPalPaymentResponse) {
                RecordPayPalPaymentResponse response = (RecordPayPalPaymentResponse)responseObject;
                // A transaction id in the response marks success; without one, the server's code
                // is shown through displayInternalErrorMsgWithCode.
                if (response.getTransactionId() != null) {
                    _activity.onCheckoutSuccess();
                    // Clearing comes before saving, so the payer id is stored only when the
                    // response carries a payment object.
                    ContextHelper.clearPayPalEmail(_activity);
                    if (response.getPayment() != null) {
                        ContextHelper.savePayPalUserEmail(_activity, response.getPayment().getPayerId());
                    }
                } else {
                    ContextHelper.displayInternalErrorMsgWithCode(_activity, response.getCode());
                    viewSubmitButton();
                }
            } else {
                ContextHelper.displayInternalErrorMsg(_activity);
                viewSubmitButton();
            }
        } else {
            ContextHelper.displayInternalErrorMsg(_activity);
            viewSubmitButton();
        }
    }

    /**
     * Looks the views up again on each call rather than keeping them in fields, then shows the
     * confirm button and hides the progress area so checkout can be tried again.
     */
    private void viewSubmitButton() {

        Button submit = (Button) _activity.findViewById(R.id.confirmCheckoutButton);
        LinearLayout progressBar = (LinearLayout) _activity.findViewById(R.id.progressCircleArea);
        submit.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
