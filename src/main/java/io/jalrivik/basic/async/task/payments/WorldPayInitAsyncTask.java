/*
 * Starts a card payment for one purchase. onPreExecute shows the checkout progress area, and
 * doInBackground posts an empty Request to the store's creditcall init endpoint with the user's
 * token. onPostExecute hides the progress area and opens WorldPayPaymentWebViewActivity with the
 * returned payment URL, passing the transaction id and amount on to that screen. A result of
 * another type, or no result, shows an error message instead.
 */
package io.jalrivik.basic.async.task.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.WorldPayPaymentWebViewActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.Request;
import io.jalrivik.basic.rest.response.WorldPayInitResponse;
import io.jalrivik.basic.util.ContextHelper;

public class WorldPayInitAsyncTask extends AsyncTask<String, Activity, Object> {

    private Activity taskActivity;
    private String amount;
    private static String LOG_ACTIVITY = WorldPayInitAsyncTask.class.getName();
    private String transactionId;
    /**
     * Found and shown in onPreExecute, then hidden in onPostExecute whatever the result.
     */
    private LinearLayout progressBar;

    /**
     * Unlike the PayCorp task, any Activity is accepted here, but it must contain a
     * progressCircleArea view, or onPreExecute fails when it sets the visibility.
     */
    public WorldPayInitAsyncTask(Activity activity, String transactionId, String amount) {
        this.taskActivity = activity;
        this.transactionId = transactionId;
        this.amount = amount;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar = taskActivity.findViewById(R.id.progressCircleArea);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object responseObject = null;
        try {
            String authToken = ContextHelper.getUserToken(taskActivity);
            // E.g. store 12 and transaction T9 give
            // /business/12/purchases/T9/payments/creditcall/init.
            String url = String.format("/business/%s/purchases/%s/payments/creditcall/init", ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
            RestClient restClient = new RestClient(taskActivity);
            responseObject = restClient.postObjectWithAuthorization(url, authToken, new Request(), WorldPayInitResponse.class);
        } catch (Exception e) {
            // The error is only logged; the null result then leads to the internal error message.
            Log.e(LOG_ACTIVITY, "Error Occurred while getting worldpay initialize Response : " + e.getMessage());
        }

        return responseObject;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);
        progressBar.setVisibility(View.GONE);
        if (responseObject != null) {
            if (responseObject instanceof WorldPayInitResponse) {
                WorldPayInitResponse response = (WorldPayInitResponse) responseObject;
                // Success is decided by the result's type alone, so the payment URL is passed on
                // without a null check.
                Intent intent = new Intent(taskActivity, WorldPayPaymentWebViewActivity.class);
                intent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
                intent.putExtra("ORDER_AMOUNT_INTENT", amount);
                intent.putExtra("WORLD_PAY_PAYMENT_WINDOW_URL", response.getPaymentUrl());
                // The duplicate flag is set to true for every payment started here.
                intent.putExtra("SAVE_CARD_ON_FILE_DUPLICATE", true);
                taskActivity.startActivity(intent);
            } else {
                // A result of the wrong type shows a short failed-transaction toast, while no
                // result at all shows the internal error message.
                Toast.makeText(taskActivity, taskActivity.getString(R.string.failed_to_do_transaction), Toast.LENGTH_SHORT).show();

            }
        } else {
            ContextHelper.displayInternalErrorMsg(taskActivity);
        }
    }
}
