/*
 * Confirms a CAS payment by posting an empty, token-authorized request to a URL in the background,
 * then acts on the result on the UI thread by status range. A success opens the checkout success
 * screen, client and other errors show a dialog with no retry button, server errors show a dialog
 * that closes the screen, and a missing response starts a staged retry flow. Each retry is a new
 * instance of this class with the same amount, transaction ID, URL and views, and only its start
 * stage differs. A stored retry record keyed by payment type plus transaction ID is saved after a
 * failed user retry and removed on success, failure or server-error dismissal.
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
import io.jalrivik.basic.rest.request.Request;
import io.jalrivik.basic.rest.response.CasPaymentResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentRetryAdditionalDetails;
import io.jalrivik.basic.util.PaymentRetryItem;
import io.jalrivik.basic.util.PaymentStartStage;
import io.jalrivik.basic.util.PaymentType;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.PaymentRetryHandler;

import java.util.List;
import java.util.Map;

public class CasPaymentValidateAsyncTask extends AsyncTask<String, Activity, Map<Integer, String>> implements PaymentRetryHandler {

    private static String LOG_ACTIVITY = CasPaymentValidateAsyncTask.class.getName();
    private String amount;
    private String transactionId;
    private String url;
    private Activity activity;
    private LinearLayout progressBar;
    private TextView progressBarText;
    /**
     * Decides what networkErrorFlowHandle does with a null response: the first attempt retries
     * silently, a silent retry asks the user, and a user retry asks again and also saves a retry
     * record.
     */
    private PaymentStartStage paymentStartStage;

    public CasPaymentValidateAsyncTask(String amount, String transactionId, String url, Activity activity, LinearLayout progressBar, TextView progressBarText,PaymentStartStage paymentStartStage){
        this.amount = amount;
        this.transactionId = transactionId;
        this.url = url;
        this.activity = activity;
        this.progressBar = progressBar;
        this.progressBarText = progressBarText;
        this.paymentStartStage = paymentStartStage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown before the request and hidden at the start of onPostExecute, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Map<Integer,String> doInBackground(String... strings) {
        Map<Integer,String> response = null;
        try{
            // Without a stored token no request is sent and null is returned, so the user sees the
            // same connection-issue path as for a network failure.
            String token = ContextHelper.getUserToken(activity);
            if(token != null) {
                RestClient restClient = new RestClient(activity);
                Request emptyRequest = new Request();
                // The result maps a status code to a response body; an exception here is only
                // logged and leaves response null.
                response = restClient.postRequestPaymentWithAuthorization(url, token, emptyRequest);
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
            // Every entry is handled in turn, so a map holding more than one status would fire
            // more than one handler.
            for (Map.Entry<Integer, String> entry : stringMap.entrySet()) {
                Integer key = entry.getKey();
                String value = entry.getValue();
                // The ranges are inclusive: 204 counts as success, 404 goes to onPaymentFailure,
                // 503 shows the server-error dialog, and anything else, such as 302, is treated
                // like a client error.
                if(key >= 200 && key <= 299){
                    onPaymentSuccess(gson.fromJson(value, CasPaymentResponse.class));
                }else if(key >= 400 && key <= 499){
                    onPaymentFailure(ErrorResponse.parse(value));
                }else if(key >= 500 && key <= 599){
                    paymentRetryDialogBoxShow();
                }else{
                    onPaymentFailure(ErrorResponse.parse(value));
                }}
        }else{
            // A null map comes from a missing token, an exception or no result; the
            // connection-issue text becomes the dialog message in the retry flow.
            networkErrorFlowHandle(activity.getString(R.string.payment_common_internet_connection_issue));
        }
    }

    @Override
    public void onPaymentSuccess(Object response) {
        CasPaymentResponse paymentResponse = (CasPaymentResponse) response;
        // Gson returns null for an empty body, and in that case nothing happens after the progress
        // bar is hidden.
        if (paymentResponse != null) {
            Intent i = new Intent(activity , CheckoutSuccessActivity.class);
            i.putExtra("ORDER_TRX_ID_INTENT",transactionId);
            i.putExtra("ORDER_AMOUNT_INTENT",amount);
            // Deletes any saved retry record for this transaction so it is not offered again after
            // the payment went through.
            removeExsistingRetryPayment();
            activity.finish();
            activity.startActivity(i);
        }
    }

    @Override
    public void onPaymentFailure(Object response) {
        ErrorResponse response1 = (ErrorResponse) response;
        removeExsistingRetryPayment();
        // The retry button is hidden for every failure here; only the error code "ET2001" picks a
        // specific message, and a null response or any other code falls back to the internal-error
        // text.
        retryWithUserInteraction(Boolean.FALSE,response1 != null && "ET2001".equals(response1.getCode())?activity.getString(R.string.checkout_payment_apriva_not_supported):activity.getString(R.string.internal_error));
    }

    @Override
    public void networkErrorFlowHandle(String errorCode) {
        // Traced from a first failure: INITAIL starts a silent AUTOMATIC_RETRY task; if that fails
        // too, a dialog with a retry button appears, and each press starts a USER_RETRY task whose
        // failure shows the dialog again and saves a retry record.
        switch (paymentStartStage){
            case AUTOMATIC_RETRY:
                retryWithUserInteraction(Boolean.TRUE, errorCode);
                break;
            case USER_RETRY:
                retryWithUserInteraction(Boolean.TRUE, errorCode);
                addRetryPaymentToSharedPreference(PaymentType.CAS);
                break;
            case INITAIL:
                retryWithoutUserInteraction();
                break;
        }
    }

    @Override
    public void addRetryPaymentToSharedPreference(PaymentType paymentType) {
        PaymentRetryItem paymentRetryItem = new PaymentRetryItem();
        // The key joins the enum name and the transaction ID, so CAS and T42 give "CAST42", the
        // same key that removeExsistingRetryPayment matches.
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
            // Only the CAS key for this transaction matches, so records of other payment types or
            // transactions stay in place.
            if(paymentRetryItem.getPaymentType().equals(PaymentType.CAS.name()+transactionId)){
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
        // A touch outside the dialog does not close it, so the user has to pick a button.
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

        // Cancel abandons the payment and returns to MainActivity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                // A new task is needed because an AsyncTask instance can run only once; its
                // USER_RETRY stage means a further network failure will also save a retry record.
                CasPaymentValidateAsyncTask casPaymentRequestTask = new CasPaymentValidateAsyncTask(amount,
                        transactionId,
                        url,
                        activity,
                        progressBar,
                        progressBarText,
                        PaymentStartStage.USER_RETRY);
                // doInBackground ignores its arguments and reads the URL from the field.
                casPaymentRequestTask.execute("");

            }
        });
        retryDialog.show();
    }

    private void retryWithoutUserInteraction(){
        // Runs with no dialog, and because the new task's stage is AUTOMATIC_RETRY, a second
        // network failure shows the dialog instead of retrying silently again.
        CasPaymentValidateAsyncTask casPaymentRequestTask = new CasPaymentValidateAsyncTask(amount,
                transactionId,
                url,
                activity,
                progressBar,
                progressBarText,
                PaymentStartStage.AUTOMATIC_RETRY);
        casPaymentRequestTask.execute("");
    }

    /**
     * finish only marks the activity for closing, so the startActivity call after it still runs.
     */
    public void startMainActivity(){
        Intent i = new Intent(activity , MainActivity.class);
        activity.finish();
        activity.startActivity(i);
    }
}
