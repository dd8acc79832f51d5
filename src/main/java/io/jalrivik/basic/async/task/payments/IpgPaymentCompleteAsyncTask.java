/*
 * Completes an IPG payment by sending a token-authorized GET to a URL in the background, then acts
 * on the result on the UI thread by status range. A success opens the checkout success screen,
 * client and other errors show a dialog with no retry button and a message chosen by error code,
 * server errors show a dialog that closes the screen, and a missing response starts a staged retry
 * flow. Each retry is a new instance with the same amount, transaction ID, URL and views, and only
 * its start stage differs. A stored retry record keyed by "IPG" plus the transaction ID is saved
 * after a failed user retry and removed on success, failure or server-error dismissal.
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
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.IpgPaymentResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentRetryAdditionalDetails;
import io.jalrivik.basic.util.PaymentRetryItem;
import io.jalrivik.basic.util.PaymentStartStage;
import io.jalrivik.basic.util.PaymentType;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.PaymentRetryHandler;

import java.util.List;
import java.util.Map;

public class IpgPaymentCompleteAsyncTask extends AsyncTask<String, Activity, Map<Integer, String>> implements PaymentRetryHandler {

    private static String LOG_ACTIVITY = IpgPaymentCompleteAsyncTask.class.getName();
    private String amount;
    private String transactionId;
    private String url;
    private Activity activity;
    private LinearLayout progressBar;
    private TextView progressBarText;
    /**
     * Decides what networkErrorFlowHandle does with a null response: silent retry first, then a
     * user dialog, and on a user retry also a saved retry record.
     */
    private PaymentStartStage paymentStartStage;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before the request and hidden at the start of onPostExecute in every case.
        progressBar.setVisibility(View.VISIBLE);
    }

    public IpgPaymentCompleteAsyncTask(String amount, String transactionId, String url, Activity activity, LinearLayout progressBar, TextView progressBarText, PaymentStartStage paymentStartStage) {
        this.amount = amount;
        this.transactionId = transactionId;
        this.url = url;
        this.activity = activity;
        this.progressBar = progressBar;
        this.progressBarText = progressBarText;
        this.paymentStartStage = paymentStartStage;
    }

    @Override
    protected Map<Integer, String> doInBackground(String... strings) {
        Map<Integer,String> response = null;
        try{
            String token = ContextHelper.getUserToken(activity);
            // With no stored token nothing is requested and null is returned, which leads to the
            // same connection-issue flow as a network failure.
            if(token != null) {
                RestClient restClient = new RestClient(activity);
                // The result maps a status code to a body; any exception is only logged below and
                // leaves response null.
                response = restClient.getRequestPaymentWithAuthorization(url, token);
            }
        }catch (Exception e){
            Log.e(LOG_ACTIVITY,"Failed to do transaction : " + e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Map<Integer,String> stringMap) {
        super.onPostExecute(stringMap);
        progressBar.setVisibility(View.GONE);
        Gson gson = new Gson();

        if(stringMap != null){
            // Every entry is handled in turn, so more than one entry would fire more than one
            // handler.
            for (Map.Entry<Integer, String> entry : stringMap.entrySet()) {
                Integer key = entry.getKey();
                String value = entry.getValue();
                // The bounds are inclusive: 200 and 299 are successes, 404 is a client failure,
                // 502 shows the server-error dialog, and anything else, such as 301, takes the
                // client-failure path.
                if(key >= 200 && key <= 299){
                    onPaymentSuccess(gson.fromJson(value, IpgPaymentResponse.class));
                }else if(key >= 400 && key <= 499){
                    onPaymentFailure(ErrorResponse.parse(value));
                }else if(key >= 500 && key <= 599){
                    paymentRetryDialogBoxShow();
                }else{
                    onPaymentFailure(ErrorResponse.parse(value));
                }}
        }else{
            // A null map means no token, an exception or no result; the connection-issue text is
            // shown if a dialog appears.
            networkErrorFlowHandle(activity.getString(R.string.payment_common_internet_connection_issue));
        }
    }

    @Override
    public void onPaymentSuccess(Object response) {
        IpgPaymentResponse paymentResponse = (IpgPaymentResponse) response;
        // Gson returns null for an empty body, and in that case nothing more happens after the
        // progress bar is hidden.
        if (paymentResponse != null) {
            Intent i = new Intent(activity , CheckoutSuccessActivity.class);
            i.putExtra("ORDER_TRX_ID_INTENT",transactionId);
            i.putExtra("ORDER_AMOUNT_INTENT",amount);
            // Drops any saved retry record for this transaction so the completed payment is not
            // offered for retry.
            removeExsistingRetryPayment();
            activity.finish();
            activity.startActivity(i);
        }
    }

    @Override
    public void onPaymentFailure(Object response) {
        ErrorResponse response1 = (ErrorResponse) response;
        removeExsistingRetryPayment();
        // A null response leaves errorCode null, and the else branch then gives the internal-error
        // text.
        String errorCode = response1 != null ? response1.getCode() : null;
        String errorMessage;
        // For "EDTP2101" the server's additional details fill the format string, so the message
        // carries the server's own reason.
        if("EDTP2101".equals(errorCode)){
            errorMessage = String.format(activity.getString(R.string.checkout_payment_ipg_payment_error),response1.getAdditionalErrorDetails());
        }else if("EDTP2102".equals(errorCode)){
            errorMessage = activity.getString(R.string.checkout_payment_ipg_nbl_error);
        }else{
            errorMessage = activity.getString(R.string.internal_error);
        }
        // The retry button is hidden, so the user can only cancel back to MainActivity.
        retryWithUserInteraction(Boolean.FALSE,errorMessage);
    }

    @Override
    public void networkErrorFlowHandle(String errorCode) {
        // Traced from a first failure: INITAIL starts a silent AUTOMATIC_RETRY task; if that
        // fails, a dialog with retry appears, and each press starts a USER_RETRY task whose
        // failure shows the dialog again and saves a retry record.
        switch (paymentStartStage){
            case AUTOMATIC_RETRY:
                retryWithUserInteraction(Boolean.TRUE, errorCode);
                break;
            case USER_RETRY:
                retryWithUserInteraction(Boolean.TRUE, errorCode);
                addRetryPaymentToSharedPreference(PaymentType.IPG);
                break;
            case INITAIL:
                retryWithoutUserInteraction();
                break;
        }
    }

    @Override
    public void addRetryPaymentToSharedPreference(PaymentType paymentType) {
        PaymentRetryItem paymentRetryItem = new PaymentRetryItem();
        // The key joins the enum name and the transaction ID, so IPG and T42 give "IPGT42", the
        // same key removeExsistingRetryPayment matches.
        paymentRetryItem.setPaymentType(paymentType.name()+transactionId);
        paymentRetryItem.setUrl(url);
        PaymentRetryAdditionalDetails payment = new PaymentRetryAdditionalDetails();
        payment.setAmount(amount);
        payment.setTransactionId(transactionId);
        payment.setDate(CommonHelper.getCurrentTime());
        payment.setReqId(url);
        paymentRetryItem.setPaymentRetryAdditionalDetails(payment);
        // The stored retry items are cleared before this one is added.
        ContextHelper.clearRetryPaymentItems(activity);
        ContextHelper.addItemToRetryPayments(activity,paymentRetryItem);
    }

    private void paymentRetryDialogBoxShow(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.activity_checkout_paycorp_retry_dialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog retryDialog = dialogBuilder.create();

        Button retry = (Button)dialogView.findViewById(R.id.payCorpRetryButton);
        TextView errorMessage = (TextView)dialogView.findViewById(R.id.errorMessage);
        errorMessage.setText(activity.getString(R.string.checkout_payment_apriva_payment_failed_message));


        // The button only removes the saved retry record and finishes the activity; it sends no
        // new request.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                removeExsistingRetryPayment();
                activity.finish();
            }
        });

        retryDialog.show();

    }

    private void removeExsistingRetryPayment(){
        List<PaymentRetryItem> paymentRetryItems =  ContextHelper.getRetryablePaymentTypes(activity);
        for(PaymentRetryItem paymentRetryItem:paymentRetryItems){
            // Only the IPG key for this transaction matches, so other saved records stay in place.
            if(paymentRetryItem.getPaymentType().equals(PaymentType.IPG.name()+transactionId)){
                ContextHelper.removeItemToRetryPayments(activity,paymentRetryItem);
            }
        }
    }

    private void retryWithUserInteraction(boolean canRetry,String message){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.activity_checkout_common_network_error_dialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog retryDialog = dialogBuilder.create();
        // A touch outside the dialog does not close it, so a button must be used.
        retryDialog.setCanceledOnTouchOutside(false);
        Button retry = (Button)dialogView.findViewById(R.id.paymentRetryButton);
        Button cancel = (Button)dialogView.findViewById(R.id.cancelRetry);
        TextView errorReason  = (TextView) dialogView.findViewById(R.id.paymentErrorReason);
        errorReason.setText(message);
        if(canRetry){
            retry.setVisibility(View.VISIBLE);
        }else{
            retry.setVisibility(View.GONE);
        }

        // Cancel closes the dialog, then leaves for MainActivity and finishes this activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                startMainActivity();
            }
        });

        // The retry listener is attached right after show in the same UI-thread pass, so it is in
        // place before any tap can be handled.
        retryDialog.show();

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is needed because an AsyncTask instance runs only once; its
                // USER_RETRY stage makes a further network failure also save a retry record.
                IpgPaymentCompleteAsyncTask ipgPaymentCompleteAsyncTask = new IpgPaymentCompleteAsyncTask(amount,
                        transactionId,
                        url,
                        activity,
                        progressBar,
                        progressBarText,
                        PaymentStartStage.USER_RETRY);
                ipgPaymentCompleteAsyncTask.execute("");
                // execute has already run onPreExecute on this thread, so the progress bar is
                // visible before the dialog closes.
                retryDialog.dismiss();

            }
        });
    }

    /**
     * finish only marks the activity for closing, so the startActivity call after it still runs.
     */
    public void startMainActivity(){
        Intent i = new Intent(activity , MainActivity.class);
        activity.finish();
        activity.startActivity(i);
    }

    private void retryWithoutUserInteraction(){
        // Runs with no dialog, and because the new task's stage is AUTOMATIC_RETRY, a second
        // network failure shows the dialog instead of retrying silently again.
        IpgPaymentCompleteAsyncTask ipgPaymentCompleteAsyncTask = new IpgPaymentCompleteAsyncTask(amount,
                transactionId,
                url,
                activity,
                progressBar,
                progressBarText,
                PaymentStartStage.AUTOMATIC_RETRY);
        ipgPaymentCompleteAsyncTask.execute("");
    }
}
