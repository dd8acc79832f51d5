/*
 * Submits the current purchase for the user's preferred store and sends the user on to the next
 * checkout step. onPreExecute swaps the confirm button for a progress area, doInBackground posts
 * the CheckoutRequest with the user's token, and onPostExecute either stores the CheckoutResponse
 * on the CheckoutActivity and dispatches on the chosen payment method, or maps error codes to
 * dialogs, toasts or an account-update screen and brings the confirm button back. For out-of-stock
 * errors, a dialog lets the user drop the listed items and then either resubmit through a new task
 * built on the same request or go back to the main screen. The activity passed in must be a
 * CheckoutActivity, because the constructor casts it.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.SocialUserUpdateActivity;
import io.jalrivik.basic.adapter.CartStockItemAdapter;
import io.jalrivik.basic.fragment.checkout.OrderSummaryFragment;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.DeliveryLocation;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.rest.response.ErrorMessage;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.DeviceClientValidationHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.CartStockHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartStockItem;
import io.realm.Realm;

import java.util.List;

/**
 * The result is a CheckoutResponse, an ErrorResponse, some other object, or null after an
 * exception.
 */
public class CheckoutAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = CheckoutAsyncTask.class.getName();
    private CheckoutRequest checkoutRequest;
    private CheckoutActivity activity;
    private LinearLayout progressBar;
    private TextView progressText;
    private Button submitButton;
    private DeviceClientValidationHelper deviceClientValidationHelper;
    /**
     * The fragment is never used here except to hand on to a resubmitted task.
     */
    private OrderSummaryFragment orderSummaryFragment;

    public CheckoutAsyncTask(CheckoutRequest checkoutRequest, Activity activity,
                             OrderSummaryFragment orderSummaryFragment) {
        this.checkoutRequest = checkoutRequest;
        // The cast means callers must pass a CheckoutActivity; the payment callbacks and
        // setCheckoutResponse are defined there.
        this.activity = (CheckoutActivity) activity;
        deviceClientValidationHelper = new DeviceClientValidationHelper();
        this.orderSummaryFragment = orderSummaryFragment;
    }


    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so these fields are set before
        // viewSubmitButton and GetCardOnFilesAsyncTask need them.
        submitButton = (Button) activity.findViewById(R.id.confirmCheckoutButton);
        progressBar = (LinearLayout) activity.findViewById(R.id.progressCircleArea);
        progressText = (TextView) activity.findViewById(R.id.checkoutProcessingText);
        //Hide submit button and display progress bar
        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    protected Object doInBackground(String... strings) {

        Object jsonObject = null;
        try {
            // With a preferred store of "7", the request is posted to "/business/7/purchases", and
            // the user token is passed for authorization.
            jsonObject = new RestClient(activity)
                    .postObjectWithAuthorization(String.format("/business/%s/purchases",
                                    ContextHelper.getBusinessPreferredStore(activity)),
                            ContextHelper.getUserToken(activity),
                            checkoutRequest, CheckoutResponse.class);
        } catch (Exception e) {
            // Any exception becomes null, which onPostExecute turns into an internal-error message
            // and a restored confirm button.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            jsonObject = null;
        }
        Log.d("JSON", "JSON object recieved in Async Task  \n >> " + jsonObject);
        return jsonObject;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (result != null) {
            if (result instanceof CheckoutResponse) {
                CheckoutResponse checkoutResponse = (CheckoutResponse) result;
                // The response is stored on the activity before any payment branch runs, and the
                // last delivery address is saved only on this success path.
                activity.setCheckoutResponse(checkoutResponse);
                saveLastAccessDeliveryAddress();
                // The payment method string is compared with each enum's toString in turn; if none
                // matches, nothing more happens and the progress area stays visible.
                if (activity.getPaymentMethod().equals(PaymentMethod.CASH_ON_COLLECT.toString())) {
                    activity.onCheckoutSuccess();
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_PAYPAL.toString())) {
                    activity.onPayWithPaypal();
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_PAY_CORP.toString())) {
                    activity.onPayWithPayCorp();
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_APRIVA.toString())) {
                    // Apriva, and WorldPay once the device check passes, continue in
                    // GetCardOnFilesAsyncTask, which receives the progress views and the confirm
                    // button so it can manage them.
                    getCardOnFiles(checkoutResponse, PaymentMethod.PAY_WITH_APRIVA);
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_NMI.toString())) {
                    activity.onPayWithNMI();
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_CAS.toString())) {
                    activity.onPayWithCasPayment();
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_IPG.toString())) {
                    activity.onPayWithIpgPayment();
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_JALRIVIK_PGW.toString())) {
                    activity.onPayWithJalrivikPGW();
                } else if (activity.getPaymentMethod().equals(PaymentMethod.PAY_WITH_WORLD_PAY.toString())) {
                    // WorldPay alone goes through a device validity check first.
                    validateClient(checkoutResponse);
                }
            } else {
                if (result instanceof ErrorResponse) {
                    ErrorResponse errorResponse = (ErrorResponse) result;
                    // Codes E8003 and E2110 both lead to the same monthly-transaction dialog.
                    if (errorResponse.getCode().equals("E8003") || errorResponse.getCode().equals("E2110")) {
                        showMonthlyTransactionExpiredDialog();
                    } else if (errorResponse.getCode().equals("E3006")) {
                        // E3006 with item messages opens the out-of-stock dialog for those items;
                        // with an empty list, only a generic stock toast is shown.
                        if (errorResponse.getErrorMessages().size() > 0) {
                            showProductOutOfStockDialog(errorResponse.getErrorMessages());
                        } else {
                            ContextHelper.displayToast(activity.getString(R.string.checkout_scree_screen_stock_error), activity);
                        }
                    } else if (errorResponse.getCode().equals("E3001")) {
                        ContextHelper.displayToast(activity.getString(R.string.checkout_screen_not_found_error), activity);
                    } else if (errorResponse.getCode().equals("E3004")) {
                        ContextHelper.displayToast(activity.getString(R.string.checkout_screen_not_disable_error), activity);
                    } else if (errorResponse.getCode().equals("E1121")) {
                        // E1121 opens the social-user update screen instead of showing a message.
                        startOauthUserUpdateActivity();
                    } else {
                        ContextHelper.displayInternalErrorMsgWithCode(activity, errorResponse.getCode());
                    }
                    // Every ErrorResponse branch brings the confirm button back, so the user can
                    // try again after the dialog or toast.
                    viewSubmitButton();
                } else {
                    // This handles a non-null result that is neither a CheckoutResponse nor an
                    // ErrorResponse.
                    ContextHelper.displayInternalErrorMsg(activity);
                    viewSubmitButton();
                }
            }
        } else {
            Log.d(TAG, "Error occurred Checkout Aync Task");
            ContextHelper.displayInternalErrorMsg(activity);
            viewSubmitButton();
        }
    }

    /**
     * When the static device check fails, a compatibility dialog is shown with the transaction id,
     * and no card lookup is started.
     */
    private void validateClient(CheckoutResponse checkoutResponse) {
        if (DeviceClientValidationHelper.isValidClient()) {
            getCardOnFiles(checkoutResponse, PaymentMethod.PAY_WITH_WORLD_PAY);
        } else {
            deviceClientValidationHelper.showDeviceCompatibleIssueDialog(activity, checkoutResponse.getTransactionId(), null, null);
        }
    }

    private void getCardOnFiles(CheckoutResponse checkoutResponse, PaymentMethod paymentMethod) {
        // The transaction id and the total, turned into a String, carry over from this checkout to
        // the card-on-file lookup for the given payment method.
        GetCardOnFilesAsyncTask getCardOnFilesAsyncTask = new GetCardOnFilesAsyncTask(activity, checkoutResponse.getTransactionId(),
                String.valueOf(checkoutResponse.getTotalAmount()),
                progressBar, activity, progressText, paymentMethod, submitButton);
        getCardOnFilesAsyncTask.execute("");
    }

    private void showMonthlyTransactionExpiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View cartReorderView = activity.getLayoutInflater().inflate(R.layout.common_message_dialog_box, null);
        builder.setView(cartReorderView);
        final AlertDialog dialogBox = builder.create();
        TextView message = (TextView) cartReorderView.findViewById(R.id.commonDialogMessegeText);
        LinearLayout dialogBoxHeader = (LinearLayout) cartReorderView.findViewById(R.id.dialogBoxHeader);
        Button doneBtn = (Button) cartReorderView.findViewById(R.id.dialogBoxDoneBtn);
        // The dialog header is hidden, so only the message and the Done button are shown.
        dialogBoxHeader.setVisibility(View.GONE);
        String messageText = String.format(activity.getString(R.string.checkout_scree_screen_error_monthly_transaction_expired_1),
                activity.getString(R.string.app_name));

        // The contact-number sentence is added only when business info is cached, and it expects
        // the contact list to have at least one entry.
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(activity);
        if (businessInfo != null) {
            messageText += String.format(activity.getString(R.string.checkout_scree_screen_error_monthly_transaction_expired_2),
                    businessInfo.getContactNumbers().get(0));
        }
        message.setText(messageText);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });
        dialogBox.show();
    }

    private void saveLastAccessDeliveryAddress() {
        // Only the DELIVER collection method, compared by enum name, saves an address; collection
        // orders and a null delivery address skip it.
        if (checkoutRequest.getCollectionMethod().equals(CheckoutRequest.CollectionMethod.DELIVER.name())) {
            DeliveryLocation deliveryAddress =
                    checkoutRequest.getDeliveryInfo().getDeliveryAddress();
            if (deliveryAddress != null) {
                DeliveryLocationCache deliveryLocationCache = new DeliveryLocationCache();
                deliveryLocationCache.setLine1(deliveryAddress.getLine1());
                deliveryLocationCache.setLine2(deliveryAddress.getLine2());
                deliveryLocationCache.setZip(deliveryAddress.getZip());
                deliveryLocationCache.setCity(deliveryAddress.getCity());
                deliveryLocationCache.setState(deliveryAddress.getState());
                deliveryLocationCache.setCountry(deliveryAddress.getCountry());
                deliveryLocationCache.setDeliveryLocationId(checkoutRequest.getDeliveryInfo().getDeliveryArea());
                // Every saved copy uses the same tag, and removing before adding replaces an
                // earlier matching entry with this one.
                deliveryLocationCache.setTag("LAST_DELIVERY_LOCATION");
                ContextHelper.removeItemDeliveryLocations(activity, deliveryLocationCache);
                ContextHelper.addItemToDeliveryLocations(activity, deliveryLocationCache);
            }
        }
    }

    /**
     * This undoes onPreExecute, so the user can submit again.
     */
    private void viewSubmitButton() {
        //Show submit button and hide progress bar
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void startOauthUserUpdateActivity() {
        Intent intent = new Intent(activity, SocialUserUpdateActivity.class);
        // The user token is passed under this extra key to the update screen.
        intent.putExtra("SOCIAL_OAUTH_USER_TOKEN_INTENT", ContextHelper.getUserToken(activity));
        activity.startActivity(intent);
    }

    private void showProductOutOfStockDialog(List<ErrorMessage> errorMessages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View cartReorderView = activity.getLayoutInflater().inflate(R.layout.cart_reorder_dialog, null);
        builder.setView(cartReorderView);
        RecyclerView itemsList = (RecyclerView) cartReorderView.findViewById(R.id.cartReorderItems);
        Button proceedButton = (Button) cartReorderView.findViewById(R.id.proceedButton);
        ImageView dialogCloseBtn = (ImageView) cartReorderView.findViewById(R.id.dialogCloseBtn);
        Button cancelButton = (Button) cartReorderView.findViewById(R.id.cancelButton);
        Button gotItBtn = (Button) cartReorderView.findViewById(R.id.gotItBtn);
        LinearLayout multipleHandleArea = (LinearLayout) cartReorderView.findViewById(R.id.multipleHandleArea);
        LinearLayout fullCompleteBtnArea = (LinearLayout) cartReorderView.findViewById(R.id.fullCompleteBtnArea);
        TextView header = (TextView) cartReorderView.findViewById(R.id.dialogTitle);
        TextView noteContent = (TextView) cartReorderView.findViewById(R.id.noteContent);

        itemsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        Realm realm = RealmDbConfiguration.getRealm(activity);
        BusinessCacheHelper businessCacheHelper = new BusinessCacheHelper(realm);
        CartStockHelper cartStockHelper = new CartStockHelper(businessCacheHelper);
        // The out-of-stock items are built from the server's error messages with a Realm-backed
        // business cache.
        final List<CartStockItem> cartStockItems = cartStockHelper.getCartStockItems(activity, errorMessages);
        CartStockItemAdapter adapter = new CartStockItemAdapter(cartStockItems, activity);
        header.setText(activity.getString(R.string.card_re_order_dialog_stock_title_header));
        header.setTextSize(15);
        itemsList.setAdapter(adapter);
        noteContent.setText(R.string.card_re_order_dialog_stock_note);
        final AlertDialog dialogBox = builder.create();

        // This counts cart items that are still in stock: 5 in the cart with 2 out of stock gives
        // 3, which shows multipleHandleArea; 2 with 2 out gives 0, which shows
        // fullCompleteBtnArea.
        int items = CartHelper.getItems(activity).size() - cartStockItems.size();
        if (items > 0) {
            multipleHandleArea.setVisibility(View.VISIBLE);
            fullCompleteBtnArea.setVisibility(View.GONE);
        } else {
            multipleHandleArea.setVisibility(View.GONE);
            fullCompleteBtnArea.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceed removes the listed items, closes the dialog and resubmits the checkout
                // with what is left in the cart.
                removeItems(cartStockItems);
                dialogBox.dismiss();
                checkoutRequest();
            }
        });

        gotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Got-it removes the listed items and returns to the main screen without
                // resubmitting.
                removeItems(cartStockItems);
                dialogBox.dismiss();
                startMainActivity();
            }
        });

        dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        // dialogBox is final so the click listeners above can dismiss it.
        dialogBox.show();
    }

    private void removeItems(List<CartStockItem> cartStockItems) {
        // Each item is removed from the cart by its product and variant id pair.
        for (CartStockItem cartStockItem : cartStockItems) {
            CartHelper.removeItem(activity, cartStockItem.getProductId(), cartStockItem.getVariantId(), null);
        }
        updateCheckoutSummaryList();
    }

    private void updateCheckoutSummaryList() {
        CartHelper cartHelper = new CartHelper();
        // This rebuilds the product list from the cart items that remain after removal.
        cartHelper.getProductsList(CartHelper.getItems(activity));
    }

    private void checkoutRequest() {
        // Purchases are rebuilt from the updated cart, and a new task is started because an
        // AsyncTask instance can be executed only once.
        List<CheckoutItem> checkoutItems = CartHelper.getUpdatedCheckoutItems(activity);
        checkoutRequest.setPurchases(checkoutItems);
        new CheckoutAsyncTask(checkoutRequest, activity, orderSummaryFragment).execute("");
    }

    private void startMainActivity() {
        Intent intent = new Intent(activity, MainActivity.class);
        // finishAffinity closes this activity and the ones below it in the same task before the
        // main screen is opened.
        activity.finishAffinity();
        activity.startActivity(intent);
    }
}
