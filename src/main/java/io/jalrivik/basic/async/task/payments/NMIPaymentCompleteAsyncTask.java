/*
 * Completes an NMI card payment by calling a payment-complete URL with the user's token on a
 * background thread, then routes each HTTP status it gets back to success, failure, server-error
 * or network-error handling on the UI thread. A 2xx status opens the checkout success screen, 4xx
 * and other statuses map an error code to a message in a dialog, and 5xx shows a dialog that
 * removes the purchase transaction. When no response arrives, a retry flow starts instead. Each
 * retry is a fresh task with the same URL, transaction and amount but a later PaymentStartStage,
 * so the first network failure retries silently, the second asks the user, and a failed user retry
 * also stores the payment in the retry list.
 */
package io.jalrivik.basic.async.task.payments;

import android.annotation.SuppressLint;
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
import io.jalrivik.basic.async.task.RemovePurchaseTransactionAsyncTask;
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

/**
 * Suppresses the lint warning for log tags over 23 characters; LOG_ACTIVITY here has 27.
 */
@SuppressLint("LongLogTag")
public class NMIPaymentCompleteAsyncTask extends AsyncTask<String, Activity, Map<Integer, String>> implements PaymentRetryHandler {

	private static String LOG_ACTIVITY = "NMIPaymentCompleteAsyncTask";
    private Activity taskActivity;
    private String url;
    private String transactionId;
	private String amount;
	private LinearLayout progressBar;
	private TextView progressBarText;
	/**
	 * Decides what networkErrorFlowHandle does when no response arrives: INITAIL retries silently,
	 * while AUTOMATIC_RETRY and USER_RETRY show a retry dialog.
	 */
	private PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage;
	/**
	 * Set to url in doInBackground only when a user token is found;
	 * addRetryPaymentToSharedPreference stores it as the retry URL.
	 */
	private String paymentCompleteUrl;


	/**
	 * The progress views belong to the calling activity and are passed on to every retry task
	 * created from this one.
	 */
	public NMIPaymentCompleteAsyncTask(Activity activity, String url, String transactionId, String amount,
									   LinearLayout progressBar, TextView progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage paymentStartStage){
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
		// Stays null when there is no token or the request throws, and onPostExecute treats that
		// as a network problem.
		Map<Integer, String> responseData = null;
		try {
			String token = ContextHelper.getUserToken(taskActivity);

			if (token != null) {
				paymentCompleteUrl = url;
				RestClient restClient = new RestClient(taskActivity);
				// The result maps each HTTP status code to its response body, and onPostExecute
				// handles every entry.
				responseData = restClient.getRequestPaymentWithAuthorization(url,token);
			}
		} catch (Exception e) {
			Log.e(LOG_ACTIVITY, "Failed to do transaction : " + e.getMessage());
		}
		return responseData;
	}

	@Override
	protected void onPostExecute(Map<Integer, String> stringMap) {
		super.onPostExecute(stringMap);

		// Hidden before any branch runs; a new retry task's onPreExecute shows it again.
		progressBar.setVisibility(View.GONE);

		if (stringMap != null) {

			// Each status key is handled in turn. For example, 201 parses the body as a payment
			// response and opens the success screen, 404 parses an ErrorResponse, and 503 shows
			// the server-error dialog.
			for (Integer i : stringMap.keySet()) {
				String result = stringMap.get(i);

				if (i >= 200 && i <= 299) {
					PayCorpPaymentCompleteResponse outerResponse = new Gson().fromJson(result, PayCorpPaymentCompleteResponse.class);
					onPaymentSuccess(outerResponse);
				} else if(i >= 400 && i <= 499){
					//Parse as an error object and do as instructed
					ErrorResponse errorResponse = ErrorResponse.parse(result);
					onPaymentFailure(errorResponse);
				}else if (i >=500 && i <= 599){
					paymentRetryDialogBoxShow();
				}else {
					// Statuses outside 2xx, 4xx and 5xx are parsed as an ErrorResponse too, so
					// a null code on that path shows the generic internal error.
					ErrorResponse errorResponse = ErrorResponse.parse(result);
					onPaymentFailure(errorResponse);
				}
			}

		} else {
			// A null map means either no token or an exception in doInBackground; the stage
			// decides whether to retry silently or ask the user.
			networkErrorFlowHandle(taskActivity.getString(R.string.payment_common_internet_connection_issue));
		}
	}

	/**
	 * Shown on a 5xx status. Its only button dismisses the dialog, starts
	 * RemovePurchaseTransactionAsyncTask for this transaction and finishes the activity, so the
	 * user leaves the payment screen.
	 */
	private void paymentRetryDialogBoxShow(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(taskActivity);

		LayoutInflater factory = taskActivity.getLayoutInflater();
		View payCorpDialogBox = factory.inflate(R.layout.activity_checkout_paycorp_retry_dialog, null);

		dialogBuilder.setView(payCorpDialogBox);
		final AlertDialog paycorpRetryDialog = dialogBuilder.create();

		Button retryPaymentButton = (Button) payCorpDialogBox.findViewById(R.id.payCorpRetryButton);

		retryPaymentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				paycorpRetryDialog.dismiss();

				new RemovePurchaseTransactionAsyncTask(taskActivity, transactionId ,progressBar, false, progressBarText).execute("");
				taskActivity.finish();
			}
		});

		paycorpRetryDialog.show();

	}

	/**
	 * finish() only queues the close, so startActivity still runs from this activity afterwards
	 * and MainActivity opens.
	 */
	public void startMainActivity(){
		Intent intent = new Intent(taskActivity, MainActivity.class);
		taskActivity.finish();
		taskActivity.startActivity(intent);
	}

	@Override
	public void onPaymentSuccess(Object response) {
		// instanceof is false for null, so a null parse result, such as Gson gives for an empty
		// body, does nothing beyond hiding the progress bar.
		if (response instanceof PayCorpPaymentCompleteResponse){
			PayCorpPaymentCompleteResponse r = (PayCorpPaymentCompleteResponse) response;
			if (r !=null){
				Intent intent = new Intent(taskActivity, CheckoutSuccessActivity.class);
				intent.putExtra("ORDER_TRX_ID_INTENT", transactionId);
				intent.putExtra("ORDER_AMOUNT_INTENT", amount);
				// Clears every stored retry item, not only this transaction's NMI entry, before
				// leaving for the success screen.
				ContextHelper.clearRetryPaymentItems(taskActivity);
				taskActivity.finish();
				taskActivity.startActivity(intent);
			}

		}
	}

	@Override
	public void onPaymentFailure(Object response) {
		ErrorResponse errorResponse = (ErrorResponse) response;
		// Drops the stored NMI retry entry for this transaction, so a rejected payment leaves
		// nothing to retry later.
		removeExsistingRetryPayment();
		// Maps known NMI error codes to messages; unknown codes show the generic internal error.
		// The retry button is hidden because the server rejected the payment. A missing body or
		// code shows the generic internal error.
		String code = errorResponse != null ? errorResponse.getCode() : null;
		retryWithUserInteraction(false, "E6021".equals(code) ? taskActivity.getString(R.string.checkout_payment_nmi_validation_error)
				: "E6022".equals(code) ? taskActivity.getString(R.string.checkout_payment_nmi_complete_error)
				:"E6023".equals(code) ? taskActivity.getString(R.string.checkout_payment_nmi_init_error)
				:"E6024".equals(code) ? taskActivity.getString(R.string.checkout_payment_apriva_validation_error)
				:taskActivity.getString(R.string.internal_error));
	}

	@Override
	public void networkErrorFlowHandle(String errorMessage) {
		// Traced example: the first task (INITAIL) fails and starts an AUTOMATIC_RETRY task. If
		// that fails, a dialog with a retry button appears, and tapping it runs a USER_RETRY task.
		// If that fails too, the payment is saved and the dialog shows again.
		switch (paymentStartStage){
			case AUTOMATIC_RETRY:retryWithUserInteraction(true, errorMessage);
				break;
			case USER_RETRY:
				// Saved before the dialog opens, so the payment stays in the retry list even if
				// the user cancels.
				addRetryPaymentToSharedPreference(PaymentType.NMI);
				retryWithUserInteraction(true, errorMessage);
				break;
			case INITAIL:
				//Retry with no user interaction
				retryWithoutUserInteraction();
				break;
		}
	}

	private void removeExsistingRetryPayment(){
		List<PaymentRetryItem> paymentRetryItems = ContextHelper.getRetryablePaymentTypes(taskActivity);
		for (PaymentRetryItem paymentRetryItem : paymentRetryItems){
			// Retry entries are keyed by payment type name plus transaction id; for example, "NMI"
			// and "T42" give "NMIT42".
			if (paymentRetryItem.getPaymentType().equals(PaymentType.NMI.name() + transactionId)){
				ContextHelper.removeItemToRetryPayments(taskActivity, paymentRetryItem);
			}
		}
	}

	@Override
	public void addRetryPaymentToSharedPreference(PaymentType paymentType) {
		PaymentRetryItem paymentRetryItem = new PaymentRetryItem();
		paymentRetryItem.setPaymentType(paymentType.name() + transactionId);
		paymentRetryItem.setUrl(paymentCompleteUrl);
		PaymentRetryAdditionalDetails paymentRetryAdditionalDetails = new PaymentRetryAdditionalDetails();
		paymentRetryAdditionalDetails.setAmount(amount);
		paymentRetryAdditionalDetails.setTransactionId(transactionId);
		paymentRetryAdditionalDetails.setDate(CommonHelper.getCurrentTime());
		paymentRetryItem.setPaymentRetryAdditionalDetails(paymentRetryAdditionalDetails);
		// The stored list is cleared first, so after this call it holds only this entry.
		ContextHelper.clearRetryPaymentItems(taskActivity);
		ContextHelper.addItemToRetryPayments(taskActivity, paymentRetryItem);
	}

	/**
	 * retryStatus shows or hides the retry button; cancel always finishes this activity and opens
	 * MainActivity.
	 */
	private void retryWithUserInteraction(boolean retryStatus, String errorMessage){

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(taskActivity);

		LayoutInflater factory = taskActivity.getLayoutInflater();
		View googlePayCompletePayment = factory.inflate(R.layout.activity_checkout_common_network_error_dialog, null);

		dialogBuilder.setView(googlePayCompletePayment);
		final AlertDialog retryDialog = dialogBuilder.create();
		// Touches outside the dialog do not dismiss it.
		retryDialog.setCanceledOnTouchOutside(false);

		Button paymentRetryButton = (Button) googlePayCompletePayment.findViewById(R.id.paymentRetryButton);
		Button cancelPaymentButton = (Button) googlePayCompletePayment.findViewById(R.id.cancelRetry);

		TextView errorReason = (TextView) googlePayCompletePayment.findViewById(R.id.paymentErrorReason);
		errorReason.setText(errorMessage);

		if (retryStatus){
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
				// The new task reuses url rather than paymentCompleteUrl and runs as USER_RETRY.
				new NMIPaymentCompleteAsyncTask(taskActivity, url, transactionId, amount, progressBar,progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.USER_RETRY).execute("");
			}
		});

		retryDialog.show();

	}

	/**
	 * Makes one silent retry after the first network failure; the AUTOMATIC_RETRY stage makes a
	 * second failure show a dialog instead of looping.
	 */
	private void retryWithoutUserInteraction(){
		new NMIPaymentCompleteAsyncTask(taskActivity, url, transactionId, amount, progressBar,progressBarText, PayCorpPaymentCompleteAsyncTask.PaymentStartStage.AUTOMATIC_RETRY).execute("");
	}

}
