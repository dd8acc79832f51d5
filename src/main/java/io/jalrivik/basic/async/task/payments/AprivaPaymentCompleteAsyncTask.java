/*
 * Completes an Apriva payment by sending an authorized request to the complete endpoint off the UI
 * thread, then routes the outcome on the UI thread. A 2xx status opens the checkout success
 * screen, a 5xx status shows a dialog that closes the activity, any other status shows a failure
 * dialog, and a null result goes into network-error handling. Network-error handling depends on
 * paymentStartStage: the first attempt retries once automatically, and later attempts ask the
 * user. Each retry runs a new task with the next stage. A retry record keyed by "APRIVA" plus the
 * transaction id is stored through ContextHelper after a failed user retry, and it is removed on
 * success, on failure, or when the 5xx dialog is closed.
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
import io.jalrivik.basic.util.Property;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.PaymentRetryHandler;

import java.util.Map;

/**
 * The lint suppression is needed because the log tag "AprivaPaymentCompleteAsyncTask" is 30
 * characters, over the 23-character limit that the LongLogTag check enforces.
 */
@SuppressLint("LongLogTag")
public class AprivaPaymentCompleteAsyncTask extends AsyncTask<String, Activity, Map<Integer, String>> implements PaymentRetryHandler {

    private Activity taskActivity;

    /**
     * amount and transactionId are passed to the success screen and the retry record; reqId goes
     * into the request query and is also stored in the retry record.
     */
    private String amount, transactionId, reqId;

    private static String LOG_ACTIVITY = "AprivaPaymentCompleteAsyncTask";

    private LinearLayout progressBar;
    private TextView progressBarText;

    /**
     * Chooses the network-error path in networkErrorFlowHandle. Retries never reuse this task,
     * because an AsyncTask instance can execute only once; each retry builds a new task with a
     * later stage.
     */
    PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage;

    public AprivaPaymentCompleteAsyncTask(Activity taskActivity, String transactionId, String amount,
                                          LinearLayout progressBar, String reqId, TextView progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage) {
        this.taskActivity = taskActivity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.reqId = reqId;
        this.progressBar = progressBar;
        this.progressBarText = progressBarText;
        this.paymentStartStage = paymentStartStage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the request starts; onPostExecute hides the progress bar
        // again on every outcome.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Map<Integer, String> doInBackground(String... params) {
        // Stays null when there is no user token or the request throws, and onPostExecute treats
        // null as a network error.
        Map<Integer, String> responseBody = null;
        try {
            String userToken = ContextHelper.getUserToken(taskActivity);
            if (userToken != null) {
                // For store "12", transaction "T9" and reqId "R1", the URL is APITIZER_API_URL
                // followed by "/business/12/purchases/T9/payments/apriva/complete?reqid=R1".
                String requestURL = Property.APITIZER_API_URL +
                        String.format("/business/%s/purchases/%s/payments/apriva/complete?reqid=%s", ContextHelper.getBusinessPreferredStore(taskActivity),
                                transactionId, reqId);
                // The returned map holds HTTP status codes as keys and response bodies as values;
                // onPostExecute reads it that way.
                responseBody = new RestClient(taskActivity).getRequestPaymentWithAuthorization(requestURL, userToken);
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so the caller sees a null result and the
            // network-error path.
            Log.e(LOG_ACTIVITY, "Failed to do transaction : " + e.getMessage());
        }
        return responseBody;
    }

    @Override
    protected void onPostExecute(Map<Integer, String> checkoutResponse) {
        super.onPostExecute(checkoutResponse);
        progressBar.setVisibility(View.GONE);
        AprivaCompleteResponse aprivaCompleteResponse;
        int responseCode;
        if(checkoutResponse !=null){
            // Each entry is handled independently, so a map with several status codes would
            // trigger several handlers.
            for (Integer key : checkoutResponse.keySet()) {
                String message = checkoutResponse.get(key);
                responseCode = key;
                if(responseCode>=200 && responseCode<=299){
                    // If Gson returns null, for example for an empty body, onPaymentSuccess does
                    // nothing and the screen stays where it is.
                    aprivaCompleteResponse = new Gson().fromJson(message, AprivaCompleteResponse.class);
                    onPaymentSuccess(aprivaCompleteResponse);
                }  else if(responseCode>=400 && responseCode<=499) {
                    ErrorResponse errorResponse = ErrorResponse.parse(message);
                    onPaymentFailure(errorResponse);
                }
                else if(responseCode>=500 && responseCode<=599) {
                    paymentRetryDialogBoxShow();
                } else {
                    ErrorResponse errorResponse = ErrorResponse.parse(message);
                    onPaymentFailure(errorResponse);
                }
            }
        } else {
            networkErrorFlowHandle(taskActivity.getString(R.string.payment_common_internet_connection_issue));
        }
    }

    @Override
    public void networkErrorFlowHandle(String message){
        // Example trace: on an INITAIL network failure the task reruns silently as
        // AUTOMATIC_RETRY. If that run also fails, a dialog appears, and its retry button runs
        // USER_RETRY. A failure on that run shows the dialog again and stores a retry record.
        switch (paymentStartStage) {
            case AUTOMATIC_RETRY:
                retryWithUserInteraction(true, message);
                break;
            case USER_RETRY:
                retryWithUserInteraction(true, message);
                addRetryPaymentToSharedPreference(PaymentType.APRIVA);
                break;
            case INITAIL:
                retryWithoutUserInteraction();
                break;
        }
    }

    @Override
    public void addRetryPaymentToSharedPreference(PaymentType paymentType) {
        PaymentRetryItem paymentRetryItem = new PaymentRetryItem();
        // The payment type is built as the enum name plus the transaction id, for example
        // "APRIVAT9". removeExsistingRetryPayment matches on this same key, so both must be built
        // the same way.
        paymentRetryItem.setPaymentType(paymentType.name() + transactionId);
        // The url field holds reqId, not a URL.
        paymentRetryItem.setUrl(reqId);
        PaymentRetryAdditionalDetails paymentRetryAdditionalDetails = new PaymentRetryAdditionalDetails();
        paymentRetryAdditionalDetails.setAmount(amount);
        paymentRetryAdditionalDetails.setTransactionId(transactionId);
        paymentRetryAdditionalDetails.setDate(CommonHelper.getCurrentTime());
        paymentRetryAdditionalDetails.setReqId(reqId);
        paymentRetryItem.setPaymentRetryAdditionalDetails(paymentRetryAdditionalDetails);
        // The clear call runs before the add; swapping the two would run the clear after this
        // record has been stored.
        ContextHelper.clearRetryPaymentItems(taskActivity);
        ContextHelper.addItemToRetryPayments(taskActivity, paymentRetryItem);
    }

    private void paymentRetryDialogBoxShow(){
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
        // Reuses the retry dialog layout from the other payment flow. Despite its id, the button
        // only dismisses the dialog, drops the stored retry record and finishes the activity; it
        // sends no new request.
        View mView = taskActivity.getLayoutInflater().inflate(R.layout.activity_checkout_paycorp_retry_dialog, null);
        builder.setView(mView);
        final AlertDialog retryDialog = builder.create();
        Button retryButton = mView.findViewById(R.id.payCorpRetryButton);
        TextView errorMessage = mView.findViewById(R.id.errorMessage);
        errorMessage.setText(taskActivity.getString(R.string.checkout_payment_apriva_payment_failed_message));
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
    public void onPaymentSuccess(Object checkoutResponse) {
        AprivaCompleteResponse aprivaCompleteResponse = (AprivaCompleteResponse) checkoutResponse;
        if(aprivaCompleteResponse != null){
            Intent checkoutStatusIntent = new Intent(taskActivity, CheckoutSuccessActivity.class);
            checkoutStatusIntent.putExtra("ORDER_TRX_ID_INTENT", transactionId);

            checkoutStatusIntent.putExtra("ORDER_AMOUNT_INTENT", amount);
            checkoutStatusIntent.putExtra("ORDER_AMOUNT_INTENT", amount);
            checkoutStatusIntent.putExtra("SAVE_CARD_ONFILE_FLOW_ENALED", true);
            // The retry record is removed before leaving the screen, so a completed payment is not
            // offered for retry later.
            removeExsistingRetryPayment();
            taskActivity.finish();
            taskActivity.startActivity(checkoutStatusIntent);
        }
    }

    private void retryWithUserInteraction(boolean retryRequire, String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(taskActivity);
        View mView = taskActivity.getLayoutInflater().inflate(R.layout.activity_checkout_common_network_error_dialog, null);
        mBuilder.setView(mView);
        final AlertDialog retryDialog = mBuilder.create();
        // Touching outside the dialog does not close it, so the user must choose one of its
        // buttons.
        retryDialog.setCanceledOnTouchOutside(false);
        Button retryButton = mView.findViewById(R.id.paymentRetryButton);
        Button retryCancelButton = mView.findViewById(R.id.cancelRetry);
        TextView errorMessage = mView.findViewById(R.id.paymentErrorReason);
        errorMessage.setText(message);
        // Failure dialogs pass false, which leaves only the cancel button, and that button returns
        // to MainActivity.
        if (retryRequire) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
        retryCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryDialog.dismiss();
                // Runs a fresh task with the same data as USER_RETRY, so another network failure
                // on that run also stores a retry record.
                AprivaPaymentCompleteAsyncTask task =
                        new AprivaPaymentCompleteAsyncTask(taskActivity,
                                transactionId, amount, progressBar, reqId, progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.USER_RETRY);
                task.execute("");
            }
        });
        retryDialog.show();
    }

    @Override
    public void onPaymentFailure(Object checkoutResponse) {
        // A null body or a null code shows the generic internal error.
        ErrorResponse errorResponse = (ErrorResponse) checkoutResponse;
        // Error codes map to messages as follows: E6021 shows the not-supported message, E6022 and
        // E6023 both show the validation message, and any other code shows the internal error.
        String code = errorResponse != null ? errorResponse.getCode() : null;
        // A definite failure clears any stored retry record for this transaction before the
        // dialog, which has no retry button, is shown.
        removeExsistingRetryPayment();
        retryWithUserInteraction(false, "E6021".equals(code) ? taskActivity.getString(R.string.checkout_payment_apriva_not_supported) :
                "E6022".equals(code) ? taskActivity.getString(R.string.checkout_payment_apriva_validation_error) :
                        "E6023".equals(code) ? taskActivity.getString(R.string.checkout_payment_apriva_validation_error) : taskActivity.getString(R.string.internal_error));
    }

    private void retryWithoutUserInteraction() {
        // Runs as AUTOMATIC_RETRY so that a second network failure shows a dialog instead of
        // retrying without end.
        AprivaPaymentCompleteAsyncTask task =
                new AprivaPaymentCompleteAsyncTask(taskActivity,
                        transactionId, amount, progressBar, reqId, progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.AUTOMATIC_RETRY);
        task.execute("");
    }

    private void removeExsistingRetryPayment() {
        for (PaymentRetryItem paymentRetryItem : ContextHelper.getRetryablePaymentTypes(taskActivity)) {
            // Matches the key built in addRetryPaymentToSharedPreference, so only records for this
            // transaction are removed.
            if (paymentRetryItem.getPaymentType().equals(PaymentType.APRIVA.name() + transactionId)) {
                ContextHelper.removeItemToRetryPayments(taskActivity, paymentRetryItem);
            }
        }
    }

    /**
     * Closes the current activity and opens MainActivity; the cancel button of the retry dialog
     * calls this.
     */
    public void startMainActivity() {
        Intent allRestaurantsActivity = new Intent(taskActivity, MainActivity.class);
        taskActivity.finish();
        taskActivity.startActivity(allRestaurantsActivity);
    }
}
