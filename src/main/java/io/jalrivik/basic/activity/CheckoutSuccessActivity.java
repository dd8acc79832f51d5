/*
 * Reads the transaction id and amount from the starting intent, empties the cart and the group
 * order, and fills in the confirmation texts. The save-card dialog is built fresh on each call.
 * Its save button hands the dialog's own views to SaveCardOnFileAsyncTask to show progress and the
 * result in, and its two close buttons share one dismiss listener. Done and Back both go through
 * startMainActivity, so neither leads back into checkout.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.SaveCardOnFileAsyncTask;
import io.jalrivik.basic.rest.request.SaveCardOnFIleRequest;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.GroupOrderHelper;

/**
 * Confirmation of a placed order: its number and amount. After a card payment whose flow allows
 * it (SAVE_CARD_ONFILE_FLOW_ENALED, and SAVE_CARD_ON_FILE_DUPLICATE unless it says false) it offers
 * to keep the card on file. Done returns to the main screen.
 */
public class CheckoutSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_success);

        Intent intent = getIntent();
        // The amount arrives as a string and passes through formatPrice before the currency is
        // added. The order number shown is the first eight characters of the transaction id.
        String transactionId = intent.getStringExtra(ContextHelper.ORDER_TRX_ID_INTENT);
        String amount = intent.getStringExtra(ContextHelper.ORDER_AMOUNT_INTENT);

        // The order is placed, so the cart it was made from is emptied and its group order ends.
        CartHelper.resetCart(this);
        GroupOrderHelper.resetGroupOrder(this);

        ((TextView) findViewById(R.id.orderNumberText)).setText(String.format(
                getString(R.string.checkout_success_order_number), transactionId.substring(0, 8)));
        ((TextView) findViewById(R.id.orderAmountText)).setText(
                ContextHelper.formatPriceWithCurrency(this, ContextHelper.formatPrice(amount)));

        findViewById(R.id.checkoutSuccessDoneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
            }
        });

        // Case by case: flow flag true with no duplicate extra shows the dialog; flow flag true
        // with the duplicate flag false does not; a missing flow flag never shows it.
        if (intent.getBooleanExtra(ContextHelper.SAVE_CARD_ONFILE_FLOW_ENALED, false)
                && intent.getBooleanExtra(ContextHelper.SAVE_CARD_ON_FILE_DUPLICATE, true)) {
            showSaveCardDialog(transactionId);
        }
    }

    /**
     * Back acts like Done, so it cannot step back into the payment screens below this one.
     */
    @Override
    public void onBackPressed() {
        startMainActivity();
    }

    /**
     * transactionId is final so that the save button's listener can still use it when tapped.
     */
    private void showSaveCardDialog(final String transactionId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated without a parent, because setView attaches it to the dialog.
        View dialogView = getLayoutInflater().inflate(R.layout.checkout_save_card_dialog, null);
        builder.setView(dialogView);
        // Created before any listener is set, so that the listeners can capture it and dismiss it
        // later.
        final AlertDialog dialogBox = builder.create();

        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.saveCardProgress);
        final LinearLayout messageView = (LinearLayout) dialogView.findViewById(R.id.saveCardMessageView);
        final LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.saveCardContentView);
        final TextView message = (TextView) dialogView.findViewById(R.id.saveCardMessage);
        final LinearLayout successBtnView = (LinearLayout) dialogView.findViewById(R.id.saveCardSuccessBtnView);
        final LinearLayout normalBtnView = (LinearLayout) dialogView.findViewById(R.id.saveCardNormalBtnView);

        dialogView.findViewById(R.id.saveCardBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new request object; the task receives the dialog and its views
                // to show progress and the outcome in.
                new SaveCardOnFileAsyncTask(CheckoutSuccessActivity.this, progressBar, dialogBox,
                        new SaveCardOnFIleRequest(), transactionId, messageView, contentView, message,
                        successBtnView, normalBtnView).execute("");
            }
        });

        // One listener closes the dialog from both Not now and Done.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        };
        dialogView.findViewById(R.id.saveCardNotNowBtn).setOnClickListener(close);
        dialogView.findViewById(R.id.saveCardDoneBtn).setOnClickListener(close);
        dialogBox.show();
    }

    private void startMainActivity() {
        // A new task, so the checkout and payment screens under this one close with it.
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; combined, they remove every screen
        // in the task before MainActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(intent);
    }
}
