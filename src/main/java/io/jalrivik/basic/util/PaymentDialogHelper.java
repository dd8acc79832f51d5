/*
 * Shows two dialogs over a payment activity. The first asks the user to confirm leaving the
 * payment, and confirming returns to MainActivity. The second handles a certificate error on the
 * payment page: it refuses the page, starts removal of the purchase transaction and closes the
 * activity. Each dialog is inflated from its own layout and its buttons are wired to these
 * actions.
 */
package io.jalrivik.basic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.async.task.RemovePurchaseTransactionAsyncTask;

public class PaymentDialogHelper {
	/**
	 * Confirming hides the payment web view and shows the cancel-purchase text before leaving for
	 * MainActivity. The other button only closes the dialog and leaves the payment page in place.
	 */
	public void showVerificationDialogBox(final Activity taskActivity, final WebView webView, final TextView paymentLoadingMsgTxtView, final String txnId, final LinearLayout progressBar){
		AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
		final LayoutInflater layoutInflater = taskActivity.getLayoutInflater();
		final View errorViewDialog = layoutInflater.inflate(R.layout.activity_checkout_paycorp_cancelation_dialog, null);
		builder.setView(errorViewDialog);
		final AlertDialog dialog = builder.create();
		dialog.show();
		final Button paymeentCancelVerificationButton = (Button) errorViewDialog.findViewById(R.id.payCorpPaymentCancelVerification);
		final Button cancelButton = (Button) errorViewDialog.findViewById(R.id.cancelPayCorpPaymentCancelFlow);

		paymeentCancelVerificationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.setVisibility(View.GONE);
				paymentLoadingMsgTxtView.setText(taskActivity.getResources().getString(R.string.checkout_screen_cancel_purchase));
				dialog.dismiss();
				startMainActivity(taskActivity);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showErrorSSLDialog(final SslErrorHandler handler, final Activity taskActivity, final TextView paymentLoadingMsgTxtView, final String txnId, final LinearLayout progressBar){
		AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
		final LayoutInflater layoutInflater = taskActivity.getLayoutInflater();
		final View errorViewDialog = layoutInflater.inflate(R.layout.activity_checkout_paycorp_ssl_error_dialog, null);
		builder.setView(errorViewDialog);
		final AlertDialog dialog = builder.create();
		Button proceedButton =(Button) errorViewDialog.findViewById(R.id.proceedButton);
		Button cancel =(Button) errorViewDialog.findViewById(R.id.cancelButton);
		// Both buttons do the same thing. The SSL request is cancelled so the page with the
		// certificate error is not loaded, then transaction removal starts and the dialog closes.
		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.cancel();
				removeTransaction(taskActivity, txnId, progressBar, paymentLoadingMsgTxtView, false);
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.cancel();
				removeTransaction(taskActivity, txnId, progressBar, paymentLoadingMsgTxtView, false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Starts the removal task with an empty-string argument. When keepActivity is false, it
	 * finishes the activity at once, while the task is still running in the background.
	 */
	private void removeTransaction(Activity activity, String txnId, LinearLayout progressBar, TextView paymentLoadingMsgTxtView, boolean keepActivity) {
		RemovePurchaseTransactionAsyncTask removePurchaseTransactionAsyncTask = new RemovePurchaseTransactionAsyncTask(activity, txnId, progressBar, keepActivity, paymentLoadingMsgTxtView);
		removePurchaseTransactionAsyncTask.execute("");
		if(!keepActivity){
			activity.finish();
		}
	}

	/**
	 * finish only marks the activity to close after this method returns, so the startActivity call
	 * after it still launches MainActivity.
	 */
	public void startMainActivity(Activity taskActivity){
		Intent intent = new Intent( taskActivity, MainActivity.class);
		taskActivity.finish();
		taskActivity.startActivity(intent);
	}
}
