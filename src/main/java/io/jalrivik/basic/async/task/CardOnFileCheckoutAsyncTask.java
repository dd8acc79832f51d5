/*
 * Pays for an existing purchase with a card saved on file and routes the user according to the
 * outcome. onPreExecute shows the progress overlay, doInBackground posts the request to the
 * preferred store's card-on-file endpoint, and onPostExecute hides the overlay and branches on the
 * result. A PurchaseOrderItem leads to the success screen, and E6205 hands off to a
 * partial-payment screen chosen by the gateway provider. Every other outcome shows an error dialog
 * whose cancel button returns to MainActivity.
 */
package io.jalrivik.basic.async.task;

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

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutSuccessActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.PartialPaymentWebFlow;
import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.request.CardOnFileRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentProviders;
import io.jalrivik.basic.util.exception.PaymentNotSupportedException;
import io.jalrivik.basic.util.helper.payment.AprivaCartOnFilePartialPaymentHandler;
import io.jalrivik.basic.util.helper.payment.DefaultCardOnFilePartialPaymentHandler;
import io.jalrivik.basic.util.helper.payment.WorldPayCardOnFilePartialPaymentHandler;

public class CardOnFileCheckoutAsyncTask extends AsyncTask<String, Activity, Object> {

    private Activity taskActivity;
    private CardOnFileRequest cardOnFileRequest;
    private String transactionId;
    private String amount;
    private String gatewayProviderId;
    /**
     * Made visible in onPreExecute and hidden first thing in onPostExecute, whatever the result.
     */
    private LinearLayout progressBar;
    private TextView progressText;
    private static String LOG = CardOnFileCheckoutAsyncTask.class.getName();


    /**
     * Only stores references; the transaction id and amount are reused unchanged for the success
     * screen and for the partial-payment flow.
     */
    public CardOnFileCheckoutAsyncTask(Activity taskActivity, CardOnFileRequest cardOnFileRequest, String transactionId, String amount, LinearLayout progressBar, TextView progressText, String gatewayProviderId) {
        this.taskActivity = taskActivity;
        this.cardOnFileRequest = cardOnFileRequest;
        this.transactionId = transactionId;
        this.amount = amount;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.gatewayProviderId = gatewayProviderId;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText(taskActivity.getString(R.string.checkout_screen_checkout_payment_processing));

    }

    /**
     * Any exception is logged and yields null, which onPostExecute reports as an internal error.
     * For example, preferred store s1 and transaction t9 give
     * /business/s1/purchases/t9/payments/card-on-file/pay.
     */
    @Override
    protected Object doInBackground(String... strings) {
        Object cardOnFilePurchaseOrderItem = null;
        try {
            String userToken = ContextHelper.getUserToken(taskActivity);
            String apiUri = String.format("/business/%s/purchases/%s/payments/card-on-file/pay",
                    ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
            RestClient client = new RestClient(taskActivity);
            cardOnFilePurchaseOrderItem =
                    client.postObjectWithAuthorization(apiUri, userToken, cardOnFileRequest, PurchaseOrderItem.class);

        } catch (Exception e) {
            Log.e(LOG, "Error Occurred while using card on file : " + e.getMessage());
        }
        return cardOnFilePurchaseOrderItem;


    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        progressBar.setVisibility(View.GONE);

        if (result != null) {
            if (result instanceof PurchaseOrderItem) {

                //redirect to checkout success screen
                Intent intent = new Intent(taskActivity, CheckoutSuccessActivity.class);
                //pass data to checkout success activity using intent
                intent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
                // The success screen gets the amount passed to the constructor, not a value read
                // from the response.
                intent.putExtra("ORDER_AMOUNT_INTENT", amount);
                // The checkout activity is finished before the success screen starts, so back does
                // not return to it.
                taskActivity.finish();
                //start checkout success activity
                taskActivity.startActivity(intent);
            } else {
                // Any non-null result other than a PurchaseOrderItem is cast to ErrorResponse.
                ErrorResponse errorResponse = (ErrorResponse) result;

                if (errorResponse.getCode().equals("E6204")) {
                    // get payment error reason for card on file payment
                    showErrorMessage(false,
                            taskActivity.getString(R.string.card_on_file_saved_error_message));
                }//check for required partial payment and handle it.
                else if (errorResponse.getCode().equals("E6205")) {
                    // For E6205 the additional error details carry the URL that the chosen handler
                    // builds the redirect from.
                    Log.d(LOG, "Partial Payment");
                    Log.d(LOG, "Error URL :" + errorResponse.getAdditionalErrorDetails());
                    try {
                        PartialPaymentWebFlow partialPaymentWebFlow =
                                getPartialPaymentFlow(gatewayProviderId, transactionId, amount,
                                        errorResponse.getAdditionalErrorDetails());
                        handlePartialPayment(partialPaymentWebFlow);
                    } catch (PaymentNotSupportedException e) {
                        showErrorMessage(false, taskActivity.getString(R.string.internal_error));
                    }
                } else {
                    showErrorMessage(false, taskActivity.getString(R.string.internal_error));
                }
            }
        } else {
            showErrorMessage(false, taskActivity.getString(R.string.internal_error));
        }
    }

    /**
     * Every call in this class passes false, so the retry button is always hidden. Cancel, which
     * opens MainActivity, is then the only way out, since touching outside does not dismiss the
     * dialog.
     */
    private void showErrorMessage(boolean showRetry, String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
        LayoutInflater inflater = taskActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.activity_checkout_common_network_error_dialog, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        Button paymentRetryButton = (Button) dialogView.findViewById(R.id.paymentRetryButton);
        Button cancelRetryButton = (Button) dialogView.findViewById(R.id.cancelRetry);
        TextView paymentErrorReason = (TextView) dialogView.findViewById(R.id.paymentErrorReason);
        paymentErrorReason.setText(reason);
        if (showRetry) {
            paymentRetryButton.setVisibility(View.VISIBLE);
        } else {
            paymentRetryButton.setVisibility(View.GONE);
        }
        cancelRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
            }
        });
        alertDialog.show();
    }

    /**
     * Finishes the current activity before opening MainActivity, so back does not return to the
     * checkout screen.
     */
    public void startMainActivity() {
        //start main activity
        Intent intent = new Intent(taskActivity, MainActivity.class);
        taskActivity.finish();
        taskActivity.startActivity(intent);
    }


    /**
     * Picks the partial-payment handler by provider id: each of the two named provider cases has
     * its own handler, and any other value uses the default. The declared
     * PaymentNotSupportedException is caught in onPostExecute and shown as an internal error.
     */
    private PartialPaymentWebFlow getPartialPaymentFlow(String gatewayProviderId, String transactionId, String amount, String webUrl) throws PaymentNotSupportedException {

        PaymentProviders paymentProviders = PaymentProviders.get(gatewayProviderId);
        PartialPaymentWebFlow partialPaymentWebFlow;
        switch (paymentProviders) {
            case CREDIT_CALL:
                partialPaymentWebFlow = new WorldPayCardOnFilePartialPaymentHandler()
                        .paymentFlowHandle(transactionId, amount, webUrl);
                break;
            case APRIVA:
                partialPaymentWebFlow = new AprivaCartOnFilePartialPaymentHandler()
                        .paymentFlowHandle(transactionId, amount, webUrl);
                break;
            default:
                partialPaymentWebFlow = new DefaultCardOnFilePartialPaymentHandler()
                        .paymentFlowHandle(transactionId, amount, webUrl);

        }
        return partialPaymentWebFlow;

    }

    /**
     * Handle Partial Payment flow
     *
     * @param partialPaymentWebFlow - PartialPaymentWebFlow instance to handle partial payment flow redirection
     */
    private void handlePartialPayment(PartialPaymentWebFlow partialPaymentWebFlow) {
        // The URL is stored under the extra key that the flow supplies, and
        // SAVE_CARD_ON_FILE_DUPLICATE is passed as false. Unlike the success path, the current
        // activity is not finished.
        Intent intent = new Intent(taskActivity, partialPaymentWebFlow.getRedirectionClass());
        intent.putExtra("ORDER_TRX_ID_INTENT", partialPaymentWebFlow.getTransactionId());
        intent.putExtra("ORDER_AMOUNT_INTENT", partialPaymentWebFlow.getAmount());
        intent.putExtra(partialPaymentWebFlow.getRedirectUrlId(), partialPaymentWebFlow.getUrl());
        intent.putExtra("SAVE_CARD_ON_FILE_DUPLICATE", false);
        taskActivity.startActivity(intent);
    }
}
