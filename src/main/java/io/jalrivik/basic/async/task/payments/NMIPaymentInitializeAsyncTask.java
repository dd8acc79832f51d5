/*
 * Starts an NMI payment for a purchase from the checkout screen by posting the init request, with
 * the user's token, to the store's NMI init endpoint. When the reply carries a payment URL, it
 * opens NMIPaymentCompleteActivity with that URL, the transaction id and the amount. onPreExecute
 * looks up the checkout button and progress area, and onPostExecute restores them before handling
 * the reply. A missing or unexpected reply shows an error message instead.
 */
package io.jalrivik.basic.async.task.payments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.NMIPaymentCompleteActivity;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.NMIPaymentInitRequest;
import io.jalrivik.basic.rest.response.NMIInitResponse;
import io.jalrivik.basic.util.ContextHelper;

@SuppressLint("LongLogTag")
public class NMIPaymentInitializeAsyncTask extends AsyncTask<String, Activity, Object> {

	private static String LOG_ACTIVITY = "NMIPaymentInitializeAsyncTask";

	private Activity taskActivity;
	private NMIPaymentInitRequest nmiPaymentInitRequest;
	private String amount;
	private String transactionId;
	/**
	 * The same activity cast to CheckoutActivity; the constructor throws ClassCastException for
	 * any other activity type.
	 */
	CheckoutActivity activity;
	Button submitButton;
	LinearLayout progressBar;



	public NMIPaymentInitializeAsyncTask(Activity activity, NMIPaymentInitRequest nmiPaymentInitRequest, String orderTrxId, String orderAmount){
		this.taskActivity = activity;
		this.nmiPaymentInitRequest = nmiPaymentInitRequest;
		this.amount = orderAmount;
		this.transactionId = orderTrxId;
		this.activity = (CheckoutActivity) taskActivity;
	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		// Looked up here, on the UI thread, so viewSubmitButton can restore them after the
		// request.
		submitButton = (Button) activity.findViewById(R.id.confirmCheckoutButton);
		progressBar = (LinearLayout) activity.findViewById(R.id.progressCircleArea);
	}

	@Override
	protected Object doInBackground(String... strings) {
		Object responseData = null;
		try {
			String token = ContextHelper.getUserToken(taskActivity);
			// For example, store "S1" and transaction "T42" give
			// "/business/S1/purchases/T42/payments/nmi/init".
			String nmiInitUrl = String.format("/business/%s/purchases/%s/payments/nmi/init", ContextHelper.getBusinessPreferredStore(taskActivity), transactionId);
			RestClient restClient = new RestClient(activity);
			responseData = restClient.postObjectWithAuthorization(nmiInitUrl,token, nmiPaymentInitRequest, NMIInitResponse.class);

		} catch (Exception e) {
			Log.e(LOG_ACTIVITY, "Error Occurred while getting nmi initialize Response : " + e.getMessage());
		}
		// Null after an exception, which onPostExecute reports as an internal error.
		return responseData;
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);

		// Runs first, so the button returns and the progress area hides whatever the outcome.
		viewSubmitButton();

		if (response !=null){
			if (response instanceof NMIInitResponse){
				NMIInitResponse nmiInitResponse = (NMIInitResponse) response;

				if (nmiInitResponse.getPaymentUrl() !=null){
					Intent completePaymentIntent = new Intent(taskActivity, NMIPaymentCompleteActivity.class);
					completePaymentIntent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
					completePaymentIntent.putExtra("ORDER_AMOUNT_INTENT", amount);
					completePaymentIntent.putExtra("NMI_PAYMENT_WINDOW_URL", nmiInitResponse.getPaymentUrl());
					// Only the NMI payment screen is started here; the checkout activity is not
					// finished.
					taskActivity.startActivity(completePaymentIntent);
				}else Toast.makeText(taskActivity, taskActivity.getString(R.string.failed_to_do_transaction), Toast.LENGTH_SHORT).show();
			}else ContextHelper.displayInternalErrorMsg(taskActivity);
		}else ContextHelper.displayInternalErrorMsg(taskActivity);
	}

	private void viewSubmitButton(){
		submitButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

}
