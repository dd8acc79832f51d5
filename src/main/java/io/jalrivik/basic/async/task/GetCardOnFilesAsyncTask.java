/*
 * Checks whether the signed-in user has saved cards for the preferred store before a checkout
 * payment. doInBackground requests the card-on-file list with the user's token. When there is at
 * least one card, onPostExecute offers the cards in a dialog. In every other case, including a
 * failed request or an unexpected response type, it hands off to the CheckoutActivity payment
 * method that matches the chosen PaymentMethod. The dialog passes the transaction id, amount and
 * progress views to CardOnFileSelectionAdapter, and its new-card row falls back to the same
 * default flow.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.adapter.CardOnFileSelectionAdapter;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.response.CardOnFileItem;
import io.jalrivik.basic.rest.response.CardOnFileResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.List;

public class GetCardOnFilesAsyncTask extends AsyncTask<String,Activity,Object>{

    private static String LOG_ACTIVITY = "io.jalrivik.basic.async.task.GetCardOnFilesAsyncTask";
    private Activity taskActivity;
    /**
     * Despite its name this is a LinearLayout container; it is shown while the request runs and
     * also passed to the card adapter.
     */
    private LinearLayout progressBar;
    private CheckoutActivity checkoutActivity;
    private String transactionId;
    private String amount;
    private TextView progressText;
    private PaymentMethod paymentMethod;
    /**
     * Shown again only when the card dialog is closed with its close icon.
     */
    private Button submitButton;


    public GetCardOnFilesAsyncTask(Activity taskActivity,
                                   String transactionId,
                                   String amount,
                                   LinearLayout progressBar,
                                   CheckoutActivity checkoutActivity,
                                   TextView progressText,
                                   PaymentMethod paymentMethod,
                                   Button submitButton){
        this.taskActivity = taskActivity;
        this.transactionId = transactionId;
        this.amount = amount;
        this.progressBar = progressBar;
        this.checkoutActivity = checkoutActivity;
        this.progressText = progressText;
        this.paymentMethod = paymentMethod;
        this.submitButton = submitButton;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(String... params) {
        Object cardOnFileObject = null;

        try{

            String userToken = ContextHelper.getUserToken(taskActivity);

            // Example: preferred store "s1" gives "/business/s1/payments/card-on-file".
            String apiFullPath = String.format("/business/%s/payments/card-on-file",ContextHelper.getBusinessPreferredStore(taskActivity));

            cardOnFileObject = new RestClient(taskActivity).
                                   getObjectWithAuthorization(apiFullPath,
                                   userToken,CardOnFileResponse.class);

        }catch (Exception e){
            // A failure leaves the result null, which goes straight to the default payment flow.
            Log.e(LOG_ACTIVITY,"Error Occurred while getting apriva initialize Response : " + e.getMessage());
        }

        return cardOnFileObject;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        progressBar.setVisibility(View.GONE);
        if (obj !=null) {
            if (obj instanceof CardOnFileResponse) {
                CardOnFileResponse cardOnFileResponse = (CardOnFileResponse) obj;

                List<CardOnFileItem> listItems = cardOnFileResponse.getCardOnFileItems();

                Log.d(LOG_ACTIVITY,"Card on file size [" + listItems.size() + "]");


                // An empty card list skips the dialog and goes to the default flow.
                if (listItems.size() > 0){
                    //redirecting to show card on file screen
                    showCardOnFile(listItems);
                }else{
                    //transaction path
                    startDefaultPaymentFlow(paymentMethod);
                }
            }else {
                startDefaultPaymentFlow(paymentMethod);
            }
        }else{
            startDefaultPaymentFlow(paymentMethod);
        }
    }

    private void startDefaultPaymentFlow(PaymentMethod paymentMethod){

        // Only PAY_WITH_APRIVA and PAY_WITH_WORLD_PAY start a flow; any other constant does
        // nothing.
        switch (paymentMethod){
            case PAY_WITH_APRIVA:
                                    //default flow for apriva
                                    apprivaDefaultPaymentPath();
                                    break;

            case PAY_WITH_WORLD_PAY:
                                    //default flow for world pay
                                    worldPayDefaultFlow();
                                    break;
        }
    }

    private void showCardOnFile(List<CardOnFileItem> items){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(taskActivity);
        View dialogView = taskActivity.getLayoutInflater().inflate(R.layout.card_on_file_selection_dialog,null);
        dialogBuilder.setView(dialogView);
        // Declared final so the click listeners below can dismiss it.
        final AlertDialog dialogBox = dialogBuilder.create();

        // Touches outside the dialog do not close it, so the user must choose a card, pick a new
        // card or use the close icon.
        dialogBox.setCanceledOnTouchOutside(false);

        ListView cardOnFileView = (ListView) dialogView.findViewById(R.id.myCards);
        LinearLayout useNewCard = (LinearLayout) dialogView.findViewById(R.id.useNewCard);


        //handle dialog close button
        ImageView close1 = (ImageView) dialogView.findViewById(R.id.add2CartDialogClose);

        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
                // Closing restores the submit button so the user can retry; the progress view was
                // already hidden in onPostExecute.
                submitButton.setVisibility(View.VISIBLE);
            }
        });


        //handle use new card button
        useNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The dialog is dismissed here before the default flow starts.
                 dialogBox.dismiss();
                 startDefaultPaymentFlow(paymentMethod);
            }
        });

        // Picking a saved card is handled by the adapter, which receives the transaction data, the
        // progress views and the dialog itself.
        CardOnFileSelectionAdapter cardOnFileSelectionAdapter =
                                   new CardOnFileSelectionAdapter(items,taskActivity,
                                            transactionId,amount,progressBar,progressText,dialogBox);

        cardOnFileView.setAdapter(cardOnFileSelectionAdapter);

        dialogBox.show();

    }


    private void apprivaDefaultPaymentPath(){


        checkoutActivity.onPayWithApriva();

    }

    private void worldPayDefaultFlow(){
        checkoutActivity.onPayWithWorldPay();

    }

}
