/*
 * Checks with the server whether a card payment for one purchase went through and routes the user
 * on from there. doInBackground sends an authorized GET to the store's creditcall validate URL and
 * returns a map from HTTP status code to response body. onPostExecute sends 2xx to
 * onPaymentSuccess, 5xx to the shared retry dialog and other codes to onPaymentFailure; a null map
 * goes to networkErrorFlowHandle. The PaymentStartStage decides what a network failure does: a
 * first attempt retries once without asking, while later attempts show a dialog, and a user retry
 * is also saved through PaymentRetryHandlerHelper. Each retry runs a new task, because an
 * AsyncTask instance can execute only once.
 */
package io.jalrivik.basic.async.task.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutSuccessActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.WorldPayCompleteResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentRetryHandlerHelper;
import io.jalrivik.basic.util.PaymentType;
import io.jalrivik.basic.util.Property;
import io.jalrivik.basic.util.helper.PaymentRetryHandler;

import java.util.Map;

public class WorldPayCompleteAsyncTask extends AsyncTask<String, Activity, Map<Integer, String>> implements PaymentRetryHandler {
    private Activity taskActivity;
    private static String LOG_ACTIVITY = WorldPayCompleteAsyncTask.class.getSimpleName();
    /**
     * Set in doInBackground and saved with the retry item, so it is still null if no token was
     * found.
     */
    private String completeUrl;
    private String transactionId;
    private String amount;
    private LinearLayout progressBar;
    private TextView progressBarText;
    /**
     * Marks which attempt this task is; networkErrorFlowHandle switches on it.
     */
    private PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage;
    private PaymentRetryHandlerHelper paymentRetryHandlerHelper;
    //Save Card File Flow
    private boolean duplicateFileHandle;

    /**
     * Each task makes its own PaymentRetryHandlerHelper. The progress views come from the caller,
     * and the duplicate flag is copied into any retry task.
     */
    public WorldPayCompleteAsyncTask(Activity activity, String transactionId, String amount, LinearLayout progressBar, TextView progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage, boolean duplicateFileHandle) {
        this.taskActivity = activity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.progressBar = progressBar;
        this.progressBarText = progressBarText;
        this.paymentStartStage = paymentStartStage;
        this.paymentRetryHandlerHelper = new PaymentRetryHandlerHelper();
        this.duplicateFileHandle = duplicateFileHandle;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Map<Integer, String> doInBackground(String... strings) {
        Map<Integer, String> stringObjectMap = null;
        try {
            String authToken = ContextHelper.getUserToken(taskActivity);
            // With no token, no request is made, and the null map sends onPostExecute to the
            // network-error path.
            if (authToken != null) {
                // Unlike the init tasks, this URL is prefixed with Property.APITIZER_API_URL; e.g.
                // store 12 and transaction T9 end in
                // /business/12/purchases/T9/payments/creditcall/validate.
                completeUrl = Property.APITIZER_API_URL + String.format("/business/%s/purchases/%s/payments/creditcall/validate", ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
                RestClient restClient = new RestClient(taskActivity);
                //assign http status code and json response
                stringObjectMap = restClient.getRequestPaymentWithAuthorization(completeUrl, authToken);
            }

        } catch (Exception e) {
            // Exceptions also leave the map null, so they are handled the same way as a lost
            // connection.
            Log.e(LOG_ACTIVITY, "Failed to do transaction : " + e.getMessage());
        }
        return stringObjectMap;
    }

    @Override
    protected void onPostExecute(Map<Integer, String> stringMap) {
        super.onPostExecute(stringMap);
        progressBar.setVisibility(View.GONE);
        if (stringMap != null) {
            // Each status code key is routed by range, e.g. 201 to success, 404 to failure, 503 to
            // the retry dialog, and a code outside these ranges such as 302 to failure.
            for (Integer statusCode : stringMap.keySet()) {
                String responseJsonString = stringMap.get(statusCode);// Json String
                if (statusCode >= 200 && statusCode <= 299) {
                    Log.d(LOG_ACTIVITY, "Payment Complete Success");
                    WorldPayCompleteResponse worldPayCompleteResponse = new Gson().fromJson(responseJsonString, WorldPayCompleteResponse.class);
                    onPaymentSuccess(worldPayCompleteResponse);
                } else if (statusCode >= 400 && statusCode <= 499) {
                    Log.d(LOG_ACTIVITY, "Payment Complete Failed");
                    ErrorResponse errorResponse = ErrorResponse.parse(responseJsonString);
                    onPaymentFailure(errorResponse);
                } else if (statusCode >= 500 && statusCode <= 599) {
                    // A server error shows no failure message; instead the shared helper offers a
                    // retry for this transaction as a CREDIT_CALL payment.
                    paymentRetryHandlerHelper.paymentRetryDialogBoxShow(taskActivity, transactionId,PaymentType.CREDIT_CALL);
                } else {
                    ErrorResponse errorResponse = ErrorResponse.parse(responseJsonString);
                    onPaymentFailure(errorResponse);
                }
            }
        } else {
            networkErrorFlowHandle(taskActivity.getString(R.string.payment_common_internet_connection_issue));
        }
    }

    @Override
    public void onPaymentSuccess(Object object) {
        WorldPayCompleteResponse worldPayCompleteResponse = (WorldPayCompleteResponse) object;

        // If Gson returns null, e.g. for an empty body, nothing happens, and the user stays on
        // this screen with the progress area hidden.
        if (worldPayCompleteResponse != null) {
            Intent i = new Intent(taskActivity, CheckoutSuccessActivity.class);
            i.putExtra("ORDER_TRX_ID_INTENT", transactionId);
            i.putExtra("ORDER_AMOUNT_INTENT", amount);
            i.putExtra("ORDER_AMOUNT_INTENT", amount);
            i.putExtra("SAVE_CARD_ONFILE_FLOW_ENALED", true);
            i.putExtra("SAVE_CARD_ON_FILE_DUPLICATE", duplicateFileHandle);
            // The saved retry entry is removed before leaving, and this activity is finished
            // before the success screen starts.
            paymentRetryHandlerHelper.removeExsistingRetryPayment(taskActivity, transactionId, PaymentType.CREDIT_CALL);
            taskActivity.finish();
            taskActivity.startActivity(i);
        }
    }

    @Override
    public void onPaymentFailure(Object object) {
        ErrorResponse errorResponse = (ErrorResponse) object;
        String message;
        // Any failure removes the saved retry entry for this transaction before the message is
        // chosen.
        paymentRetryHandlerHelper.removeExsistingRetryPayment(taskActivity, transactionId, PaymentType.CREDIT_CALL);
        String code = errorResponse != null ? errorResponse.getCode() : null;
        // E6021 to E6023 map to card-specific messages, with E6022 and E6023 sharing one; any
        // other code, or a null error response, shows the internal error text.
        if ("E6021".equals(code))
            message = taskActivity.getString(R.string.checkout_payment_apriva_not_supported);
        else if ("E6022".equals(code))
            message = taskActivity.getString(R.string.checkout_payment_apriva_validation_error);
        else if ("E6023".equals(code))
            message = taskActivity.getString(R.string.checkout_payment_apriva_validation_error);
        else
            message = taskActivity.getString(R.string.internal_error);
            // Passing false hides the dialog's Retry button, so for these failures the user can
            // only cancel.
            retryWithUserInteraction(false, message);

    }

    /**
     * Builds a dialog from the common network error layout that touches outside it cannot cancel.
     * Cancel goes through the helper's startMainActivity, and Retry dismisses the dialog and runs
     * a new task in the USER_RETRY stage.
     */
    private void retryWithUserInteraction(boolean visibleButton, String message) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(taskActivity);
        LayoutInflater factory = taskActivity.getLayoutInflater();
        View retryButtonPopUp = factory.inflate(R.layout.activity_checkout_common_network_error_dialog, null);
        dialog.setView(retryButtonPopUp);
        final AlertDialog dialog1 = dialog.create();
        dialog1.setCanceledOnTouchOutside(false);
        Button retryButton = retryButtonPopUp.findViewById(R.id.paymentRetryButton);
        Button cancelButton = retryButtonPopUp.findViewById(R.id.cancelRetry);
        TextView reasonText = retryButtonPopUp.findViewById(R.id.paymentErrorReason);
        reasonText.setText(message);
        if (visibleButton) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentRetryHandlerHelper.startMainActivity(taskActivity);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                getWorldPayCompleteAsyncTask().execute("");
            }
        });
        dialog1.show();
    }


    /**
     * Builds a new task with the same transaction, amount, views and duplicate flag but with the
     * stage set to USER_RETRY, so a failed retry reaches the user dialog instead of retrying again
     * without asking.
     */
    private WorldPayCompleteAsyncTask getWorldPayCompleteAsyncTask() {
        return new WorldPayCompleteAsyncTask(taskActivity, transactionId, amount, progressBar, progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.USER_RETRY, duplicateFileHandle);
    }

    @Override
    public void networkErrorFlowHandle(String message) {
        // Example: an INITAIL failure runs one USER_RETRY task; if that also fails, it shows the
        // dialog with Retry visible and saves the retry item.
        switch (paymentStartStage) {
            case INITAIL:
                getWorldPayCompleteAsyncTask().execute("");
                break;
            case AUTOMATIC_RETRY:
                retryWithUserInteraction(true, message);
                break;
            case USER_RETRY:
                retryWithUserInteraction(true, message);
                addRetryPaymentToSharedPreference(PaymentType.CREDIT_CALL);
                break;
        }
    }

    @Override
    public void addRetryPaymentToSharedPreference(PaymentType paymentType) {
        // Stores the payment type, transaction, amount and the validate URL built in
        // doInBackground, so the saved item carries the URL this task called.
        paymentRetryHandlerHelper.saveRetryItem(taskActivity, paymentType, transactionId, amount, completeUrl);
    }
}
