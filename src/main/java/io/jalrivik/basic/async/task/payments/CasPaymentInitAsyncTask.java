/*
 * Starts a CAS payment for a checkout: it posts an empty Request to the tap init endpoint and, if
 * the server returns a payment URL, opens CasPaymentCompleteActivity with the transaction id,
 * amount and URL. onPreExecute finds the confirm button and progress area and shows the progress
 * area, and onPostExecute restores the button and hides the progress area before handling the
 * result. Any Activity works, with no cast, as long as its layout has those two ids. A missing URL
 * shows a toast. A null result, or a result of any other type, shows the generic internal error.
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
import io.jalrivik.basic.activity.CasPaymentCompleteActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.Request;
import io.jalrivik.basic.rest.response.CasPaymentInitResponse;
import io.jalrivik.basic.util.ContextHelper;

public class CasPaymentInitAsyncTask extends AsyncTask<String, Activity, Object> {

    private Activity taskActivity;
    private String amount,transactionId;
    /**
     * The log tag is the fully qualified class name.
     */
    private static String LOG_ACTIVITY = "io.jalrivik.basic.async.task.payments.CasPaymentInitAsyncTask";

    private Button submitButton;
    private LinearLayout progressBar;

    public CasPaymentInitAsyncTask(Activity taskActivity, String transactionId, String amount) {
        this.taskActivity = taskActivity;
        this.transactionId = transactionId;
        this.amount = amount;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Both views are looked up on the UI thread before the request starts; viewSubmitButton
        // fails with a NullPointerException if either id is missing.
        this.submitButton = taskActivity.findViewById(R.id.confirmCheckoutButton);
        this.progressBar = taskActivity.findViewById(R.id.progressCircleArea);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object initializeResponse = null;
        try {
            String userToken = ContextHelper.getUserToken(taskActivity);
            // For store "12" and transaction "T9", the path is
            // "/business/12/purchases/T9/payments/tap/init".
            String requestURL = String.format("/business/%s/purchases/%s/payments/tap/init",
                    ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
            initializeResponse =
                    new RestClient(taskActivity).postObjectWithAuthorization(requestURL, userToken,
                            new Request(), CasPaymentInitResponse.class);
        } catch (Exception e) {
            // The exception is logged and the task returns null, which onPostExecute turns into
            // the internal error message.
            Log.e(LOG_ACTIVITY, "Error Occurred while getting nmi initialize Response : " + e.getMessage());
        }
        return initializeResponse;
    }

    @Override
    protected void onPostExecute(Object initializeResponse) {
        super.onPostExecute(initializeResponse);
        // Restores the button and hides the progress area first, so every outcome leaves the
        // checkout usable.
        viewSubmitButton();
        if (initializeResponse != null) {
            // Only a CasPaymentInitResponse can carry a payment URL here; other types are treated
            // as an internal error.
            if(initializeResponse instanceof CasPaymentInitResponse){
                CasPaymentInitResponse casPaymentInitResponse = (CasPaymentInitResponse) initializeResponse;
                if (casPaymentInitResponse.getPaymentUrl() != null) {
                    Intent casPaymentCompleteActivity = new Intent(taskActivity, CasPaymentCompleteActivity.class);
                    casPaymentCompleteActivity.putExtra("ORDER_TRX_ID_INTENT", transactionId);
                    casPaymentCompleteActivity.putExtra("ORDER_AMOUNT_INTENT", amount);
                    // The completion activity gets the URL under CAS_PAYMENT_WINDOW_URL, together
                    // with the id and amount it needs to report the order.
                    casPaymentCompleteActivity.putExtra("CAS_PAYMENT_WINDOW_URL", casPaymentInitResponse.getPaymentUrl());
                    taskActivity.startActivity(casPaymentCompleteActivity); }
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

    private void viewSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

}
