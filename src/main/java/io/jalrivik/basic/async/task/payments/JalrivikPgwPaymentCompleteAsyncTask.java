/*
 * Fetches the final state of a Jalrivik PGW payment from a prepared URL using the user's token,
 * and drives the checkout UI from the result. The progress area is shown before the request and
 * hidden afterwards. A map of HTTP status code to body string is then dispatched: 2xx opens the
 * success screen, 5xx shows a dialog that closes the screen, and anything else shows an error
 * dialog without a retry button. A null result, from a missing token or a thrown exception, goes
 * to network error handling, which depends on paymentStartStage. Each retry runs a new task
 * instance with a later stage. A retry record keyed by PaymentType.JALRIVIK_PGW plus the
 * transaction id is kept in shared preferences until the payment ends.
 */
package io.jalrivik.basic.async.task.payments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutSuccessActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.AprivaCompleteResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentRetryAdditionalDetails;
import io.jalrivik.basic.util.PaymentRetryItem;
import io.jalrivik.basic.util.PaymentType;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.PaymentRetryHandler;

import java.util.List;
import java.util.Map;

@SuppressLint("LongLogTag")
public class JalrivikPgwPaymentCompleteAsyncTask extends AsyncTask<String, Activity, Map<Integer, String>> implements PaymentRetryHandler {
    private Activity taskActivity;
    private String amount;
    private String transactionId;
    private LinearLayout progressBar;
    private TextView progressBarText;
    private String initURL;
    /**
     * This tag is longer than lint's 23-character log tag limit, which the class-level LongLogTag
     * suppression silences.
     */
    private static String LOG_ACTIVITY = "JalrivikPgwPaymentCompleteAsyncTask";
    /**
     * Decides how a null result is handled. INITAIL retries silently, AUTOMATIC_RETRY asks the
     * user, and USER_RETRY asks the user and also stores a retry record.
     */
    PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage;

    public JalrivikPgwPaymentCompleteAsyncTask(Activity activity, String transactionId, String amount, LinearLayout progressBar, TextView progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage, String url) {
        this.taskActivity = activity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.progressBar = progressBar;
        this.progressBarText = progressBarText;
        this.paymentStartStage = paymentStartStage;
        this.initURL = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Hidden again at the start of onPostExecute, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Map<Integer, String> doInBackground(String... strings) {
        Map<Integer, String> responseObject = null;
        try {
            String token = ContextHelper.getUserToken(taskActivity);
            // With no stored token no request is made, so the null result is treated like a
            // network failure.
            if (token != null) {
                responseObject = new RestClient(taskActivity).getRequestPaymentWithAuthorization(initURL, token);
            }
        } catch (Exception ex) {
            Log.e(LOG_ACTIVITY, "Failed to do transaction : " + ex.getMessage());
        }
        return responseObject;
    }

    @Override
    protected void onPostExecute(Map<Integer, String> stringMap) {
        super.onPostExecute(stringMap);
        progressBar.setVisibility(View.GONE);
        if (stringMap != null) {
            // Every entry is handled in turn, so a map holding several codes would trigger several
            // outcomes.
            for (Integer statusCode : stringMap.keySet()) {
                String responseString = stringMap.get(statusCode);
                // A 200 parses the body as success, a 404 becomes a failure, a 503 shows the retry
                // dialog, and a 302 falls to the final branch and is treated as a failure.
                if (statusCode >= 200 && statusCode <= 299) {
                    // Gson returns null for a null body, and onPaymentSuccess then does nothing.
                    onPaymentSuccess(new Gson().fromJson(responseString, AprivaCompleteResponse.class));
                } else if (statusCode >= 400 && statusCode <= 499) {
                    onPaymentFailure(ErrorResponse.parse(responseString));
                } else if (statusCode >= 500 && statusCode <= 599) {
                    paymentRetryDialogBoxShow();
                } else {
                    onPaymentFailure(ErrorResponse.parse(responseString));
                }
            }
        } else {
            // A null map means no response was obtained at all.
            networkErrorFlowHandle(taskActivity.getString(R.string.payment_common_internet_connection_issue));
        }
    }

    @Override
    public void networkErrorFlowHandle(String paymentFailureReason) {
        switch (paymentStartStage) {
            case AUTOMATIC_RETRY:
                retryWithUserInteraction(true, paymentFailureReason);
                break;
            case USER_RETRY:
                retryWithUserInteraction(true, paymentFailureReason);
                // A record is saved only after a retry the user asked for has also failed.
                addRetryPaymentToSharedPreference(PaymentType.JALRIVIK_PGW);
                break;
            case INITAIL:
                // The first network failure retries once without asking. That retry runs as
                // AUTOMATIC_RETRY, so a second failure shows the dialog.
                retryWithoutUserInteraction();
                break;
        }
    }

    @Override
    public void addRetryPaymentToSharedPreference(PaymentType paymentType) {
        PaymentRetryItem paymentRetryItem = new PaymentRetryItem();
        // Type name plus transaction id forms the key that removeExsistingRetryPayment matches
        // against.
        paymentRetryItem.setPaymentType(paymentType.name() + transactionId);
        paymentRetryItem.setUrl(initURL);
        PaymentRetryAdditionalDetails paymentRetryAdditionalDetails = new PaymentRetryAdditionalDetails();
        paymentRetryAdditionalDetails.setAmount(amount);
        paymentRetryAdditionalDetails.setTransactionId(transactionId);
        paymentRetryAdditionalDetails.setDate(CommonHelper.getCurrentTime());
        // The request id is set to the same URL as the item's url.
        paymentRetryAdditionalDetails.setReqId(initURL);
        paymentRetryItem.setPaymentRetryAdditionalDetails(paymentRetryAdditionalDetails);
        // All earlier retry records are cleared first, so at most this one record is left stored.
        ContextHelper.clearRetryPaymentItems(taskActivity);
        ContextHelper.addItemToRetryPayments(taskActivity, paymentRetryItem);
    }

    /**
     * Used for 5xx responses. Its button sends no new request; it drops the stored retry record
     * and closes the screen.
     */
    private void paymentRetryDialogBoxShow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
        View dialogView = taskActivity.getLayoutInflater().inflate(R.layout.activity_checkout_paycorp_retry_dialog, null);
        builder.setView(dialogView);
        final AlertDialog retryDialog = builder.create();
        Button retryButton = (Button) dialogView.findViewById(R.id.payCorpRetryButton);
        TextView errorReason = (TextView) dialogView.findViewById(R.id.errorMessage);
        errorReason.setText(taskActivity.getString(R.string.checkout_payment_apriva_payment_failed_message));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryDialog.dismiss();
                removeExsistingRetryPayment();
                taskActivity.finish();
            }
        });
        retryDialog.show();
    }

    @Override
    public void onPaymentSuccess(Object responseObject) {
        // Null when the body was empty; nothing happens in that case.
        AprivaCompleteResponse completeResponse = (AprivaCompleteResponse) responseObject;
        if (completeResponse != null) {
            Intent intent = new Intent(taskActivity, CheckoutSuccessActivity.class);
            intent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
            intent.putExtra("ORDER_AMOUNT_INTENT", amount);
            intent.putExtra("ORDER_AMOUNT_INTENT", amount);
            intent.putExtra("SAVE_CARD_ONFILE_FLOW_ENALED", false);
            // A completed payment no longer needs its retry record.
            removeExsistingRetryPayment();
            // The checkout screen is finished before the success screen starts, so back navigation
            // skips it.
            taskActivity.finish();
            taskActivity.startActivity(intent);
        }
    }


    /**
     * With showRetry false only the cancel button remains, which sends the user back to the main
     * screen.
     */
    private void retryWithUserInteraction(boolean showRetry, String errorString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
        View dialogView = taskActivity.getLayoutInflater().inflate(R.layout.activity_checkout_common_network_error_dialog, null);
        builder.setView(dialogView);
        final AlertDialog retryDialog = builder.create();
        // Touching outside cannot dismiss the dialog, so the user must pick retry or cancel.
        retryDialog.setCanceledOnTouchOutside(false);
        Button retryButton = (Button) dialogView.findViewById(R.id.paymentRetryButton);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancelRetry);
        TextView errorReason = (TextView) dialogView.findViewById(R.id.paymentErrorReason);
        errorReason.setText(errorString);
        if (showRetry) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryDialog.dismiss();
                // An AsyncTask instance runs only once, so a fresh one is built. USER_RETRY means
                // a further network failure also stores a retry record.
                JalrivikPgwPaymentCompleteAsyncTask jalrivikPgwPaymentCompleteAsyncTask = new JalrivikPgwPaymentCompleteAsyncTask(taskActivity, transactionId, amount, progressBar, progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.USER_RETRY, initURL);
                jalrivikPgwPaymentCompleteAsyncTask.execute("");
            }
        });
        retryDialog.show();
    }


    @Override
    public void onPaymentFailure(Object responseObject) {
        ErrorResponse errorResponse = (ErrorResponse) responseObject;
        // A definite failure ends the payment, so any stored retry record for it is dropped first.
        removeExsistingRetryPayment();
        String errorReason;
        // An empty body or a body without a code falls through to the internal error message.
        String errorCode = errorResponse != null ? errorResponse.getCode() : null;
        // E6022 and E6023 map to the same validation message; unknown or missing codes show the
        // internal error text.
        if ("E6021".equals(errorCode)) {
            errorReason = taskActivity.getString(R.string.checkout_payment_apriva_not_supported);
        } else if ("E6022".equals(errorCode)) {
            errorReason = taskActivity.getString(R.string.checkout_payment_apriva_validation_error);
        } else if ("E6023".equals(errorCode)) {
            errorReason = taskActivity.getString(R.string.checkout_payment_apriva_validation_error);
        } else {
            errorReason = taskActivity.getString(R.string.internal_error);
        }
        // Failures get no retry button, only cancel.
        retryWithUserInteraction(false, errorReason);
    }


    private void retryWithoutUserInteraction() {
        JalrivikPgwPaymentCompleteAsyncTask jalrivikPgwPaymentCompleteAsyncTask = new JalrivikPgwPaymentCompleteAsyncTask(taskActivity, transactionId, amount, progressBar, progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.AUTOMATIC_RETRY, initURL);
        jalrivikPgwPaymentCompleteAsyncTask.execute("");
    }

    private void removeExsistingRetryPayment() {
        List<PaymentRetryItem> oldPaymentRetryTypes = ContextHelper.getRetryablePaymentTypes(taskActivity);
        for (PaymentRetryItem paymentRetryItem : oldPaymentRetryTypes) {
            // Removes only this transaction's Jalrivik PGW record and leaves other entries alone.
            if (paymentRetryItem.getPaymentType().equals(PaymentType.JALRIVIK_PGW.name() + transactionId)) {
                ContextHelper.removeItemToRetryPayments(taskActivity, paymentRetryItem);
            }
        }
    }

    /**
     * Finishes the current screen before opening the main screen.
     */
    public void startMainActivity() {
        Intent mainIntent = new Intent(taskActivity, MainActivity.class);
        taskActivity.finish();
        taskActivity.startActivity(mainIntent);
    }
}
