/*
 * Manages payment retry records and the dialogs around them. A record's key is the payment type
 * name joined to the conversation id. saveRetryItem and removeExsistingRetryPayment both build
 * that key, so they must receive the same type and id to match. One dialog drops the record and
 * closes the activity; the other lets the user rerun a failed task or return to MainActivity.
 */
package io.jalrivik.basic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.util.helper.CommonHelper;

public class PaymentRetryHandlerHelper {
    /**
     * The message is always the failure text from resources. The button removes the matching retry
     * record before finishing the activity.
     */
    public void paymentRetryDialogBoxShow(final Activity taskActivity, final String conversationId, PaymentType paymentType){
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
        final LayoutInflater layoutInflater = taskActivity.getLayoutInflater();
        final View errorViewDialog = layoutInflater.inflate(R.layout.activity_checkout_paycorp_retry_dialog, null);
        builder.setView(errorViewDialog);
        final AlertDialog dialog = builder.create();
        final Button proceedButton =(Button) errorViewDialog.findViewById(R.id.payCorpRetryButton);
        final TextView messageTxtView = (TextView) errorViewDialog.findViewById(R.id.errorMessage);
        messageTxtView.setText(taskActivity.getString(R.string.checkout_payment_apriva_payment_failed_message));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeExsistingRetryPayment(taskActivity, conversationId, paymentType);
                taskActivity.finish();
            }
        });
        dialog.show();
    }

    public void removeExsistingRetryPayment(Activity taskActivity, String conversationId, PaymentType paymentType){
        List<PaymentRetryItem> paymentRetryItems = ContextHelper.getRetryablePaymentTypes(taskActivity);
        for(PaymentRetryItem paymentRetryItem:paymentRetryItems){
            // Example: type APRIVA with conversation id 42 matches the stored key APRIVA42. Every
            // item with a matching key is removed.
            if(paymentRetryItem.getPaymentType().equals(paymentType.name()+conversationId)){
                ContextHelper.removeItemToRetryPayments(taskActivity, paymentRetryItem);
            }
        }
    }

    /**
     * The AsyncTask passed in must not have run yet, because Android lets each task execute only
     * once. The Retry button runs it with an empty-string argument.
     */
    public void retryWithUserInteraction(final Activity taskActivity, boolean retryButtonNeed, String errorMessage, final AsyncTask asyncTask){
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
        final LayoutInflater layoutInflater = taskActivity.getLayoutInflater();
        final View errorViewDialog = layoutInflater.inflate(R.layout.activity_checkout_common_network_error_dialog, null);
        builder.setView(errorViewDialog);
        final AlertDialog dialog = builder.create();
        // Touching outside the dialog does not close it, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false);
        final Button retryButton =(Button) errorViewDialog.findViewById(R.id.paymentRetryButton);
        final Button cancel =(Button) errorViewDialog.findViewById(R.id.cancelRetry);
        TextView errorReason = errorViewDialog.findViewById(R.id.paymentErrorReason);
        errorReason.setText(errorMessage);
        // When no retry is offered, Cancel, which returns to MainActivity, is the only button
        // shown.
        if(retryButtonNeed) {
            retryButton.setVisibility(View.VISIBLE);
        }
        else {
            retryButton.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startMainActivity(taskActivity);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                asyncTask.execute("");
            }
        });
        dialog.show();
    }

    public void startMainActivity(Activity taskActivity){
        Intent intent = new Intent( taskActivity, MainActivity.class);
        taskActivity.finish();
        taskActivity.startActivity(intent);
    }

    /**
     * The request URL is stored twice, as the item's URL and as the request id. It is saved
     * alongside the amount, the conversation id as transaction id, and the current time.
     * clearRetryPaymentItems runs before the new item is added.
     */
    public void saveRetryItem(Activity taskActivity,PaymentType paymentType, String conversationId, String paymentAmount, String reqUrl){
        PaymentRetryItem paymentRetryItem = new PaymentRetryItem();
        paymentRetryItem.setPaymentType(paymentType.name()+conversationId);
        paymentRetryItem.setUrl(reqUrl);
        PaymentRetryAdditionalDetails paymentRetryAdditionalDetails = new PaymentRetryAdditionalDetails();
        paymentRetryAdditionalDetails.setAmount(paymentAmount);
        paymentRetryAdditionalDetails.setTransactionId(conversationId);
        paymentRetryAdditionalDetails.setDate(CommonHelper.getCurrentTime());
        paymentRetryAdditionalDetails.setReqId(reqUrl);
        paymentRetryItem.setPaymentRetryAdditionalDetails(paymentRetryAdditionalDetails);
        ContextHelper.clearRetryPaymentItems(taskActivity);
        ContextHelper.addItemToRetryPayments(taskActivity, paymentRetryItem);
    }
}
