/*
 * Reserves a promo code for the user's preferred business on a background thread and shows the
 * outcome in the checkout promo views. onPreExecute hides the apply button and shows the progress
 * area. doInBackground posts the request given to the constructor with the stored user token and
 * returns the parsed response, or null when an exception is caught. onPostExecute runs on the UI
 * thread and branches on that result. On success it swaps the input for the applied code and
 * discount text, gives the transaction id to OrderSummaryFragment and saves the code with that id
 * through ContextHelper; otherwise it shows an error dialog.
 */
package io.jalrivik.basic.async.task.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.fragment.checkout.OrderSummaryFragment;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.PromoCodeReserveRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.PromoCodeReserveResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.dao.PromoCodeSaveItem;

/**
 * The String params passed to execute are never read, because the request comes from the
 * constructor; this is why PromoCodeRollBackAsyncTask can start this task with an empty string.
 */
public class PromoCodeReserveAsyncTask extends AsyncTask<String, Activity, Object> {


    private static String LOGGER = PromoCodeReserveAsyncTask.class.getName();

    private LinearLayout progressCircleArea;

    private LinearLayout promoDiscountArea;

    private Activity taskActivity;

    private OrderSummaryFragment orderSummaryFragment;

    private TextView promoCodeApplyBtn;

    private TextView promoDiscountValue;

    private TextView promoCodeSuccessValue;

    private EditText promoCode;

    private PromoCodeReserveRequest promoCodeReserveRequest;


    /**
     * The views are only touched in onPreExecute and onPostExecute, which AsyncTask runs on the
     * main thread; per AsyncTask rules an instance can be executed only once.
     */
    public PromoCodeReserveAsyncTask(PromoCodeReserveRequest promoCodeReserveRequest,
                                     LinearLayout progressCircleArea, LinearLayout promoDiscountArea,
                                     Activity taskActivity, TextView promoCodeApplyBtn, TextView promoDiscountValue,
                                     TextView promoCodeSuccessValue, EditText promoCode, OrderSummaryFragment orderSummaryFragment) {

        this.promoCodeReserveRequest = promoCodeReserveRequest;
        this.progressCircleArea = progressCircleArea;
        this.promoDiscountArea = promoDiscountArea;
        this.taskActivity = taskActivity;
        this.promoCodeApplyBtn = promoCodeApplyBtn;
        this.promoDiscountValue = promoDiscountValue;
        this.promoCodeSuccessValue = promoCodeSuccessValue;
        this.promoCode = promoCode;
        this.orderSummaryFragment = orderSummaryFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Hiding the button while the request is in flight means it cannot be tapped again until
        // onPostExecute decides whether to bring it back.
        promoCodeApplyBtn.setVisibility(View.GONE);
        progressCircleArea.setVisibility(View.VISIBLE);
    }


    @Override
    protected Object doInBackground(String... strings) {

        Object object = null;

        try {

            Log.i(LOGGER, "PromoCode Request " + promoCodeReserveRequest.getPromoCode());
            Log.i(LOGGER, "PromoCode Request " + promoCodeReserveRequest.getAmount());

            // Token and business id are read when the task runs, so a preferred business id of 42
            // gives the path /business/42/promoCodes/reserve.
            String apiToken = ContextHelper.getUserToken(taskActivity);

            String businessId = ContextHelper.getBusinessPreferredStore(taskActivity);
            String urlPartial = String.format("/business/%s/promoCodes/reserve", businessId);

            RestClient client = new RestClient(taskActivity);

            // A success is parsed into PromoCodeReserveResponse; onPostExecute treats any other
            // non-null result as an ErrorResponse.
            object = client.postObjectWithAuthorization(urlPartial, apiToken, promoCodeReserveRequest, PromoCodeReserveResponse.class);

        } catch (Exception e) {
            // Any exception leaves object null, and onPostExecute then shows only the default
            // error message.
            Log.e(LOGGER, "Error Occurred while saving card on file : " + e.getMessage());
        }

        return object;
    }


    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);

        // The progress area is hidden before branching, so it is gone in every outcome.
        progressCircleArea.setVisibility(View.GONE);

        String promoCode;

        if (object != null) {

            if (object instanceof PromoCodeReserveResponse) {

                PromoCodeReserveResponse promoCodeReserveResponse = (PromoCodeReserveResponse) object;

                // The code shown to the user comes from the request, so it is exactly what was
                // submitted.
                promoCode = promoCodeReserveRequest.getPromoCode();

                promoCodeApplyBtn.setVisibility(View.GONE);

                promoDiscountArea.setVisibility(View.VISIBLE);

                this.promoCode.setVisibility(View.GONE);

                promoCodeSuccessValue.setVisibility(View.VISIBLE);

                promoCodeSuccessValue.setText(promoCode);

                // The percentage is joined with a literal percent sign and substituted into the
                // format resource, so a reduction of 15 fills the placeholder with "15%".
                promoDiscountValue.setText(String.format(taskActivity.getString(
                        R.string.checkout_promo_code_discount_content), promoCodeReserveResponse.getReductionPercentage() + "%"));

                // The same transaction id goes to the fragment and, paired with the code, into
                // ContextHelper; PromoCodeRollBackAsyncTask deletes a reservation by such an id
                // and clears the saved code when that succeeds.
                orderSummaryFragment.setPromoReservationId(promoCodeReserveResponse.getTransactionId());

                PromoCodeSaveItem promoCodeSaveItem = new PromoCodeSaveItem(promoCode, promoCodeReserveResponse.getTransactionId());

                ContextHelper.savePromoCodeItem(taskActivity, promoCodeSaveItem);

            } else {

                // The apply button comes back so the user can try another code; the null branch
                // below does not restore it.
                promoCodeApplyBtn.setVisibility(View.VISIBLE);

                ErrorResponse errorResponse = (ErrorResponse) object;

                String errorMessage;

                // Each listed server code selects its own string resource, and any unlisted code
                // gets the default message.
                switch (errorResponse.getCode()) {

                    case "EAP0105":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_not_yet_started);
                        break;

                    case "EAP0106":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_not_available);
                        break;

                    case "EAP0107":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_not_eligible);
                        break;

                    case "EAP0110":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_products_not_available);
                        break;

                    case "EAP0112":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_minimum_amount);
                        break;

                    case "EAP0104":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_expired_error);
                        break;

                    case "EAP0101":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_already_used_error);
                        break;

                    case "EAP0103":
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_invalid_code_error);
                        break;

                    default:
                        errorMessage = taskActivity.getString(R.string.checkout_promo_code_default_error);
                        break;
                }

                showErrorDialog(errorMessage);
            }

        } else {
            // A null result comes from a caught exception or an empty reply from RestClient.
            showErrorDialog(taskActivity.getString(R.string.checkout_promo_code_default_error));
        }
    }


    /**
     * Shows a one-button dialog from a custom layout; the button only dismisses it, so nothing is
     * retried. It inflates views, so it must run on the UI thread, which holds when it is called
     * from onPostExecute.
     */
    public void showErrorDialog(String errorMessage) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(taskActivity);
        LayoutInflater inflater = taskActivity.getLayoutInflater();
        // The parent is null because setView attaches the inflated view to the dialog's own
        // container.
        final View alertMessage = inflater.inflate(R.layout.activity_checkout_promo_code_error_dialog, null);
        alert.setView(alertMessage);

        // The dialog is created before the listener is set, so the click handler can capture it as
        // a final local.
        final AlertDialog retryDialog = alert.create();

        Button okButton = (Button) alertMessage.findViewById(R.id.onButton);

        TextView amountTypeTxt = (TextView) alertMessage.findViewById(R.id.errorMessage);

        amountTypeTxt.setText(errorMessage);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryDialog.dismiss();
            }
        });
        retryDialog.show();
    }
}
