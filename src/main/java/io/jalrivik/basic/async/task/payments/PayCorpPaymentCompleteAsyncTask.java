/*
 * Completes a PayCorp payment by requesting a payment-complete URL with the user's token, then
 * routing the HTTP status of each reply entry on the UI thread. A 2xx status opens the checkout
 * success screen, 4xx and other statuses show a code-specific message with no retry button, and
 * 5xx shows a failure dialog that closes the activity. When no response arrives, a retry flow
 * driven by the stage starts. Each retry is a new task with the same URL, transaction and amount,
 * and the PaymentStartStage it carries decides whether a later network failure retries silently,
 * asks the user, or also records the payment for a later retry. The PaymentStartStage enum
 * declared here is used by both payment-complete tasks.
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
import io.jalrivik.basic.rest.response.PayCorpPaymentCompleteResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.PaymentRetryAdditionalDetails;
import io.jalrivik.basic.util.PaymentRetryItem;
import io.jalrivik.basic.util.PaymentType;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.PaymentRetryHandler;

import java.util.List;
import java.util.Map;

public class PayCorpPaymentCompleteAsyncTask extends AsyncTask<String, Activity, Map<Integer, String>> implements PaymentRetryHandler {

	private static String LOG_ACTIVITY = "PayCorpPaymentCompleteAsyncTask";
	private Activity taskActivity;
	private String url;
	private String transactionId;
	private String amount;
	private LinearLayout progressBar;
	private TextView progressBarText;
	/**
	 * Package-private stage; networkErrorFlowHandle switches on it.
	 */
	PaymentStartStage paymentStartStage;


	/**
	 * progressBar and progressBarText are the caller's views, passed on to every retry task
	 * spawned from this one.
	 */
	public PayCorpPaymentCompleteAsyncTask(Activity activity, String url, String transactionId, String amount, LinearLayout progressBar, TextView progressBarText, PaymentStartStage paymentStartStage){
		this.taskActivity = activity;
		this.url = url;
		this.transactionId = transactionId;
		this.amount = amount;
		this.progressBar = progressBar;
		this.progressBarText = progressBarText;
		this.paymentStartStage = paymentStartStage;
	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		progressBarText.setText(taskActivity.getResources().getString(R.string.checkout_screen_checkout_payment_processing));
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Map<Integer, String> doInBackground(String... strings) {
		// Stays null without a user token or after an exception, and onPostExecute then treats it
		// as a network problem.
		Map<Integer, String> responseData = null;
		try {
			String token = ContextHelper.getUserToken(taskActivity);

			if (token != null) {
				RestClient restClient = new RestClient(taskActivity);
				// Maps each HTTP status code to its response body.
				responseData = restClient.getRequestPaymentWithAuthorization(url,token);
			}
		} catch (Exception e) {
			Log.e(LOG_ACTIVITY, "Failed to do transaction : " + e.getMessage());
		}
		return responseData;
	}

	@Override
	protected void onPostExecute(Map<Integer,String> stringMap) {
		super.onPostExecute(stringMap);

		// Hidden before any branch runs; a retry task's onPreExecute shows it again.
		progressBar.setVisibility(View.GONE);

		if (stringMap != null) {
			for (Integer i: stringMap.keySet()){
				String result = stringMap.get(i);

				// For example, 200 parses the body and opens the success screen, 422 maps the
				// ErrorResponse code to a message, 502 shows the failure dialog, and 302 falls to
				// the last branch.
				if (i >=200 && i<=299){
					PayCorpPaymentCompleteResponse outerResponse = new Gson().fromJson(result, PayCorpPaymentCompleteResponse.class);
					onPaymentSuccess(outerResponse);
				}
				else if (i >=400 && i<=499){
					//Parse as an error object and do as instructed
					ErrorResponse errorResponse = ErrorResponse.parse(result);
					onPaymentFailure(errorResponse);
				} else if (i >=500 && i <=599){
					paymentRetryDialogBoxShow();
				}
				else{
					// any other status is handled as a failure
					ErrorResponse errorResponse = ErrorResponse.parse(result);
					onPaymentFailure(errorResponse);
				}
			}

		}

		else {
			// A null map means no token, or the request threw.
			networkErrorFlowHandle(taskActivity.getString(R.string.payment_common_internet_connection_issue));
		}
	}


	@Override
	public void networkErrorFlowHandle(String errorMessage) {

		// A first network failure (INITAIL) retries silently as AUTOMATIC_RETRY. A failure there
		// shows a retry dialog whose button starts a USER_RETRY task, and a failed USER_RETRY
		// shows the dialog again and also saves the payment.
		switch (paymentStartStage){
			case AUTOMATIC_RETRY:retryWithUserInteraction(true, errorMessage);
				break;
			case USER_RETRY:
				retryWithUserInteraction(true, errorMessage);
				// show() does not block, so the entry is stored whichever button the user later
				// taps.
				addRetryPaymentToSharedPreference(PaymentType.PAY_CORP);
				break;
			case INITAIL:
				//Retry with no user interaction
				retryWithoutUserInteraction();
				break;
		}

	}

	@Override
	public void onPaymentSuccess(Object response) {
		// Gson returns null for an empty body; in that case nothing happens beyond hiding the
		// progress bar.
		PayCorpPaymentCompleteResponse r = (PayCorpPaymentCompleteResponse) response;

		if (r != null){
			Intent intent = new Intent(taskActivity, CheckoutSuccessActivity.class);
			intent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
			intent.putExtra("ORDER_AMOUNT_INTENT", amount);
			// Only this transaction's PAY_CORP retry entry is removed before leaving for the
			// success screen.
			removeExsistingRetryPayment();
			taskActivity.finish();
			taskActivity.startActivity(intent);
		}
	}

	@Override
	public void onPaymentFailure(Object response) {
		ErrorResponse errorResponse = (ErrorResponse) response;
		String code = errorResponse != null ? errorResponse.getCode() : null;
		// A rejected payment leaves no stored retry entry for this transaction.
		removeExsistingRetryPayment();
		// E6011 and E6013 show the same validation message; other codes, or a missing body or
		// code, show the internal error.
		retryWithUserInteraction(false, "E6012".equals(code) ?  taskActivity.getString(R.string.checkout_payment_apriva_not_supported)
				: "E6011".equals(code) ?  taskActivity.getString(R.string.checkout_payment_apriva_validation_error)
				: "E6013".equals(code) ?  taskActivity.getString(R.string.checkout_payment_apriva_validation_error)
				: taskActivity.getString(R.string.internal_error) );
	}

	@Override
	public void addRetryPaymentToSharedPreference(PaymentType paymentType) {
		PaymentRetryItem paymentRetryItem = new PaymentRetryItem();
		// The key is the type name plus the transaction id; for example, "PAY_CORP" and "T42" give
		// "PAY_CORPT42", which removeExsistingRetryPayment matches.
		paymentRetryItem.setPaymentType(paymentType.name() + transactionId);
		paymentRetryItem.setUrl(url);
		PaymentRetryAdditionalDetails paymentRetryAdditionalDetails = new PaymentRetryAdditionalDetails();
		paymentRetryAdditionalDetails.setAmount(amount);
		paymentRetryAdditionalDetails.setTransactionId(transactionId);
		paymentRetryAdditionalDetails.setDate(CommonHelper.getCurrentTime());
		paymentRetryItem.setPaymentRetryAdditionalDetails(paymentRetryAdditionalDetails);
		// Appends to the stored list without clearing it first.
		ContextHelper.addItemToRetryPayments(taskActivity, paymentRetryItem);
	}

	/**
	 * Makes one silent retry; the AUTOMATIC_RETRY stage makes a further network failure show a
	 * dialog rather than loop.
	 */
	private void retryWithoutUserInteraction(){
		new PayCorpPaymentCompleteAsyncTask(taskActivity, url, transactionId, amount, progressBar, progressBarText, PaymentStartStage.AUTOMATIC_RETRY).execute("");
	}

	private void removeExsistingRetryPayment(){
		List<PaymentRetryItem> paymentRetryItems = ContextHelper.getRetryablePaymentTypes(taskActivity);
		for (PaymentRetryItem paymentRetryItem : paymentRetryItems){
			if (paymentRetryItem.getPaymentType().equals(PaymentType.PAY_CORP.name() + transactionId)){
				ContextHelper.removeItemToRetryPayments(taskActivity, paymentRetryItem);
			}
		}
	}

	/**
	 * status shows or hides the retry button; cancel always finishes this activity and opens
	 * MainActivity.
	 */
	private void retryWithUserInteraction(boolean status, String errorMessage){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(taskActivity);

		LayoutInflater factory = taskActivity.getLayoutInflater();
		View googlePayCompletePayment = factory.inflate(R.layout.activity_checkout_common_network_error_dialog, null);

		dialogBuilder.setView(googlePayCompletePayment);
		final AlertDialog retryDialog = dialogBuilder.create();
		retryDialog.setCanceledOnTouchOutside(false);

		Button paymentRetryButton = (Button) googlePayCompletePayment.findViewById(R.id.paymentRetryButton);
		Button cancelPaymentButton = (Button) googlePayCompletePayment.findViewById(R.id.cancelRetry);
		TextView errorReason = (TextView) googlePayCompletePayment.findViewById(R.id.paymentErrorReason);
		errorReason.setText(errorMessage);
		if (status){
			paymentRetryButton.setVisibility(View.VISIBLE);
		}else paymentRetryButton.setVisibility(View.GONE);
		cancelPaymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startMainActivity();
			}
		});

		paymentRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				retryDialog.dismiss();
				// Each tap builds a new task, since an AsyncTask can be executed only once.
				new PayCorpPaymentCompleteAsyncTask(taskActivity, url, transactionId, amount, progressBar, progressBarText, PaymentStartStage.USER_RETRY).execute("");
			}
		});

		retryDialog.show();
	}

	/**
	 * Shown on a 5xx status; its button dismisses the dialog, removes this transaction's retry
	 * entry and finishes the activity without resending the payment.
	 */
	private void paymentRetryDialogBoxShow(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(taskActivity);

		LayoutInflater factory = taskActivity.getLayoutInflater();
		View payCorpDialogBox = factory.inflate(R.layout.activity_checkout_paycorp_retry_dialog, null);

		dialogBuilder.setView(payCorpDialogBox);
		final AlertDialog paycorpRetryDialog = dialogBuilder.create();

		Button retryPaymentButton = (Button) payCorpDialogBox.findViewById(R.id.payCorpRetryButton);
		TextView errorMessage = (TextView) payCorpDialogBox.findViewById(R.id.errorMessage);
		errorMessage.setText(taskActivity.getString(R.string.checkout_payment_apriva_payment_failed_message));

		retryPaymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				paycorpRetryDialog.dismiss();
				removeExsistingRetryPayment();
				taskActivity.finish();
			}
		});
		paycorpRetryDialog.show();
	}

	/**
	 * finish() takes effect later, so startActivity still opens MainActivity from this activity.
	 */
	public void startMainActivity(){
		Intent intent = new Intent(taskActivity, MainActivity.class);
		taskActivity.finish();
		taskActivity.startActivity(intent);
	}

	/**
	 * networkErrorFlowHandle in both tasks has cases for INITAIL, AUTOMATIC_RETRY and USER_RETRY
	 * only.
	 */
	public enum PaymentStartStage{
		INITAIL, AUTOMATIC_RETRY, USER_RETRY, PAYMENT_RETRY
	};

}
