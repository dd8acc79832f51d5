/*
 * Shows the checkout bill for the current cart. It builds a checkout request from the cart items,
 * sends it to a cart-quote task, and renders the returned totals, line amounts and item list. The
 * request in checkoutRequest is shared state: promo reservation, delivery info and tip changes
 * each modify it and then call getBillAndUpdateView again. A loading view covers the content until
 * a quote arrives, and it turns into a retry view on failure. onCreateView must run first, because
 * it creates the binding, the host reference and the request that every other method uses.
 */
package io.jalrivik.basic.fragment.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.adapter.CheckoutProductListAdapter;
import io.jalrivik.basic.adapter.PredefinedTipAmountAdapter;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.CartQuoteCheckAsyncTask;
import io.jalrivik.basic.databinding.CheckoutFragmentOrderSummaryTabBinding;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.request.DeliveryInfoRequest;
import io.jalrivik.basic.rest.response.CartQuoteResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.promo.PromotionHandleHelper;
import io.jalrivik.basic.util.listener.TipAmountClickListenerCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderSummaryFragment extends Fragment {

    private static final String TAG = "OrderSummaryFragment";

    private CheckoutFragmentOrderSummaryTabBinding summaryTabView;
    /**
     * Cast from the host activity in onCreateView, so this fragment can only be hosted by a
     * CheckoutActivity; any other host throws ClassCastException there.
     */
    private CheckoutActivity fragmentActivity;
    /**
     * Read once when the view is created; its promo and group-ordering flags decide which sections
     * are shown.
     */
    private BusinessInfo businessInfo;
    /**
     * Created whether or not promo codes are enabled, so getPromoCodeValue can always delegate to
     * it.
     */
    private PromotionHandleHelper promotionHandleHelper;
    /**
     * Null until the first successful quote, then replaced by a new adapter on every quote.
     */
    private CheckoutProductListAdapter productListAdapter;

    // Tipping fields **********
    private double tipAmount = 0;
    /**
     * Pending tip while the dialog is open; it is copied from tipAmount on each open and copied
     * back only on confirm.
     */
    private double tempTipAmount = 0;
    /**
     * Index into the predefined percentage list {0, 10, 15, 18, 20}, so the default 0 means the 0%
     * option.
     */
    private int selectedTipPosition = 0;
    private int tempSelectedTipPosition = 0;
    /**
     * Created in onCreateView; setPromoReservationId and updateDeliveryRequestInfo write into it,
     * so they are only usable after the view exists.
     */
    private CheckoutRequest checkoutRequest;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it to the container.
        summaryTabView = DataBindingUtil.inflate(inflater, R.layout.checkout_fragment_order_summary_tab, container, false);
        fragmentActivity = (CheckoutActivity) getActivity();

        // Must be loaded before the two calls below, since both read flags from it.
        businessInfo = BusinessHelper.getBusinessInfo(getContext());

        showPromoCodeControls();

        renderGroupOrderSummary();

        // Redeemed reward items are left out of the priced request; updateView later appends them
        // to the displayed entries straight from the cart.
        List<CheckoutItem> checkoutItems = new ArrayList<>();
        List<CartItem> cartItems = CartHelper.getItems(getContext());
        for (CartItem cartItem : cartItems) {
            if(cartItem.isRedeemedItem())
                continue;

            CheckoutItem checkoutItem = new CheckoutItem();
            checkoutItem.setProductId(cartItem.getProductId());
            checkoutItem.setQuantity(cartItem.getQuantity());
            // The variant's type SKU serves as the variant id, so every cart item must have a
            // variant.
            checkoutItem.setVariantId(cartItem.getVariant().getTypeSku());

            List<String> addOnSubTypeIds = new ArrayList<>();
            for (CartItemAddon cartItemAddon : cartItem.getAddons()) {
                // Add-ons named exactly "None" are excluded; every other add-on contributes its
                // SKU.
                if (!cartItemAddon.getName().equals("None")) {
                    addOnSubTypeIds.add(cartItemAddon.getAddonSku());
                }
            }
            checkoutItem.setAddOnSubTypeIds(addOnSubTypeIds);
            checkoutItems.add(checkoutItem);
        }

        // The tip buttons are wired here, but their dialog touches checkoutRequest only on
        // confirm, after the request below exists.
        initTipView(summaryTabView.getRoot());
        checkoutRequest = new CheckoutRequest();
        checkoutRequest.setPurchases(checkoutItems);
        // Set once per view creation from the current millisecond time, so every re-quote from
        // this view reuses the same id.
        checkoutRequest.setExternalTransactionId(String.valueOf(System.currentTimeMillis()));

        // The first quote; the content stays hidden behind the loading view until the callback
        // runs.
        getBillAndUpdateView();

        return summaryTabView.getRoot();
    }

    private void updateView(CartQuoteResponse cartQuoteResponse) {

        summaryTabView.loadingRetryView.setVisibility(View.GONE);
        summaryTabView.contentView.setVisibility(View.VISIBLE);

        Log.d(TAG, String.valueOf(businessInfo.getTaxPercentage()));

        // Each amount is turned into a string, passed through formatPrice and then given a
        // currency by formatPriceWithCurrency; the same pattern is used for every amount in this
        // class.
        summaryTabView.grandTotalAmount.setText(ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(cartQuoteResponse.getTotalAmount()))));
        summaryTabView.orderSubTotal.setText(ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(cartQuoteResponse.getSubTotalAmount()))));

        // add reward ordered items to summary
        cartQuoteResponse.getPurchaseEntries().addAll( new RewardsHelper(getActivity()).convertRedeemableObjectToPurchaseEntries( CartHelper.getItems(getContext())));

        // A fresh adapter is built for each quote, so anything holding the result of
        // getProductListAdapter keeps the old one.
        productListAdapter = new CheckoutProductListAdapter(getContext(), cartQuoteResponse.getPurchaseEntries());
        summaryTabView.orderItems.setAdapter(productListAdapter);

        updateGrandTotalCalculationView(cartQuoteResponse);
    }

    /**
     * The response must carry a service charge, tax info, and a tip when tipping is enabled.
     * Discount, promo and delivery info may be null; a null discount or promo leaves that row's
     * visibility as it was. Rows are hidden only when their amount is exactly 0.
     */
    private void updateGrandTotalCalculationView(CartQuoteResponse cartQuoteResponse){
        // Service charge calculation
        double serviceCharge = cartQuoteResponse.getServiceCharge().getAmount();
        summaryTabView.serviceChargeAmount.setText("+ " + ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(serviceCharge))));
        if (serviceCharge == 0) {
            summaryTabView.serviceChargeArea.setVisibility(View.GONE);
        } else {
            summaryTabView.serviceChargeArea.setVisibility(View.VISIBLE);
        }

        // customer discount
        if(cartQuoteResponse.getDiscount() != null) {
            double loyaltyDiscount = cartQuoteResponse.getDiscount().getAmount();
            summaryTabView.discountAmount.setText("- "+ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(loyaltyDiscount))));

            if (loyaltyDiscount == 0) {
                summaryTabView.discountView.setVisibility(View.GONE);
            } else {
                summaryTabView.discountView.setVisibility(View.VISIBLE);
            }
        }

        // Tax calculation
        double tax = cartQuoteResponse.getTaxInfo().getAmount();
        summaryTabView.taxAmount.setText("+ " + ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(tax))));
        if (tax == 0) {
            summaryTabView.taxArea.setVisibility(View.GONE);
        } else {
            summaryTabView.taxArea.setVisibility(View.VISIBLE);
        }

        // An accepted delivery quotation takes precedence over the plain delivery charge. The two
        // branches hide each other's row, so at most one delivery line shows.
        if ( (cartQuoteResponse.getDeliveryInfo() != null) && (cartQuoteResponse.getDeliveryInfo().getAcceptedDeliveryChargeQuotation() != null)) {

            summaryTabView.deliveryChargeArea.setVisibility(View.GONE);

            summaryTabView.shippingChargeArea.setVisibility(View.VISIBLE);
            double deliveryCharge = Double.valueOf(cartQuoteResponse.getDeliveryInfo().getAcceptedDeliveryChargeQuotation().getAmount());

            // A zero quotation still shows the row with the word Free instead of hiding it, unlike
            // the plain delivery charge below.
            if (deliveryCharge == 0) {
                summaryTabView.shippingChargeAmount.setText(  "Free");
            } else {
                summaryTabView.shippingChargeAmount.setText(  "+ " + ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(deliveryCharge))));
            }

            // The header comes from a format string resource filled with the quotation's display
            // name.
            summaryTabView.shippingChargeHeader.setText(String.format(getString(R.string.checkout_screen_order_summary_delivery_quotation), cartQuoteResponse.getDeliveryInfo().getAcceptedDeliveryChargeQuotation().getDisplayName()));
        } else {
            // Delivery Charge

            summaryTabView.shippingChargeArea.setVisibility(View.GONE);
            // Fallback path, which requires getDeliveryCharge to be non-null.
            double deliveryCharge = Double.valueOf(cartQuoteResponse.getDeliveryCharge().getAmount());
            summaryTabView.deliveryChargeAmount.setText("+ " + ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(deliveryCharge))));
            if (deliveryCharge == 0) {
                summaryTabView.deliveryChargeArea.setVisibility(View.GONE);
            } else {
                summaryTabView.deliveryChargeArea.setVisibility(View.VISIBLE);
            }
        }

        // promo code calculation
        if (cartQuoteResponse.getPromo() != null) {
            double promoCodeAmount = Double.valueOf(cartQuoteResponse.getPromo().getAmount());
            summaryTabView.promoDiscountAmount.setText("- "+ContextHelper  .formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(promoCodeAmount))));
            if (promoCodeAmount == 0) {
                summaryTabView.promoDiscountView.setVisibility(View.GONE);
            } else {
                summaryTabView.promoDiscountView.setVisibility(View.VISIBLE);
            }
        }

        // tip amount calculation
        if(BusinessHelper.isTippingEnabledBusiness(getContext())) {
            summaryTabView.tipSelectionView.setVisibility(View.VISIBLE);

            // reflect change in tipping
            double tipAmount_ = Double.valueOf(cartQuoteResponse.getTip().getAmount());
            if (tipAmount_ == 0) {
                summaryTabView.addTipAmountBtn.setVisibility(View.VISIBLE);
                summaryTabView.changeTipAmountBtn.setVisibility(View.GONE);
                summaryTabView.tipAmountTxt.setVisibility(View.GONE);
            } else {
                summaryTabView.addTipAmountBtn.setVisibility(View.GONE);
                summaryTabView.changeTipAmountBtn.setVisibility(View.VISIBLE);
                summaryTabView.tipAmountTxt.setVisibility(View.VISIBLE);
            }
            // The text is set even when the label is hidden, so it is current if a later quote
            // shows it.
            summaryTabView.tipAmountTxt.setText(ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(tipAmount_))));
        } else {
            summaryTabView.tipSelectionView.setVisibility(View.GONE);
        }
    }

    /**
     * The flag only controls the promo section's visibility; the helper below is created in both
     * cases.
     */
    private void showPromoCodeControls() {
        if (businessInfo.isPromoCodeEnabled()) {

            summaryTabView.promoCodeView.setVisibility(View.VISIBLE);

        } else {
            summaryTabView.promoCodeView.setVisibility(View.GONE);
        }

        promotionHandleHelper = new PromotionHandleHelper(fragmentActivity, summaryTabView.getRoot(), this);

    }

    /**
     * This only hides the section; when group ordering is enabled, visibility stays as the layout
     * declares it.
     */
    private void renderGroupOrderSummary() {
        if (!businessInfo.isGroupOrderingEnabled()) {
            summaryTabView.groupOrderAmountSummary.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the reservation in the shared request and immediately re-quotes with it.
     */
    public void setPromoReservationId(String promoReservationId) {
        checkoutRequest.setPromoReservationId(promoReservationId);
        getBillAndUpdateView();
    }

    public String getPromoCodeValue() {
        return promotionHandleHelper.getPromoCodeValue();
    }

    public CheckoutProductListAdapter getProductListAdapter() {
        return productListAdapter;
    }

    /**
     * Each call starts its own task and does not cancel earlier ones, so completed tasks update
     * the view in the order they finish. Results arriving after the activity begins finishing are
     * ignored. A quote renders the content. Any other non-null result is cast to ErrorResponse and
     * shown through the error layout. Null gives a generic toast plus the retry view.
     */
    public void getBillAndUpdateView() {

        showLoadingLayout();

        CartQuoteCheckAsyncTask cartQuoteCheckAsyncTask = new CartQuoteCheckAsyncTask(fragmentActivity, ContextHelper.getBusinessPreferredStore(getContext()), ContextHelper.getUserToken(getContext()), checkoutRequest, new AsyncTaskCallBack() {
            @Override
            public void onTaskCompleted(Object result) {
                if (!fragmentActivity.isFinishing()) {
                    if (result != null) {
                        if (result instanceof CartQuoteResponse) {
                            updateView((CartQuoteResponse) result);
                        } else {
                            ErrorResponse errorResponse = (ErrorResponse) result;
                            showErrorLayout();
                            handleInventoryItemsMissingError(errorResponse);
                        }
                    } else {
                        ContextHelper.displayToast("Sorry!, error occurred when fetching data,\n Please try again", fragmentActivity);
                        showErrorLayout();
                    }
                }
            }
        });

        // The request travels through the constructor; the execute argument is an empty string.
        cartQuoteCheckAsyncTask.execute("");
    }

    /**
     * Codes E3001 to E3004 and E3006, and E4001, show a fixed message and close the checkout
     * activity. Any other code shows the server's message and stays on the retry view. The switch
     * on a String throws NullPointerException if the code is null.
     */
    private void handleInventoryItemsMissingError(ErrorResponse errorResponse) {
        switch (errorResponse.getCode()){
            case "E3001":
            case "E3002":
            case "E3003":
            case "E3004":
            case "E3006":
                ContextHelper.displayToast(fragmentActivity.getString(R.string.checkout_inventory_item_not_found_txt), fragmentActivity, Toast.LENGTH_LONG);
                fragmentActivity.finish();
                break;
            case "E4001": // delivery area not found
                ContextHelper.displayToast(fragmentActivity.getString(R.string.checkout_delivery_area_not_found_txt), fragmentActivity, Toast.LENGTH_LONG);
                fragmentActivity.finish();
                break;
            default:
                ContextHelper.displayToast(errorResponse.getMessage(), fragmentActivity);
        }
    }

    /**
     * loadingRetryView stays visible from showLoadingLayout; only the spinner is swapped for an
     * image and a retry button. Each call replaces the retry listener, so one tap starts exactly
     * one new quote.
     */
    private void showErrorLayout() {
        summaryTabView.progressBar.setVisibility(View.GONE);
        summaryTabView.loadingImageView.setVisibility(View.VISIBLE);
        summaryTabView.checkoutBillRetryBtn.setVisibility(View.VISIBLE);
        summaryTabView.checkoutLoadingText.setText(fragmentActivity.getString(R.string.checkout_check_bill_error_text));
        summaryTabView.checkoutBillRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBillAndUpdateView();
            }
        });
    }

    /**
     * Hides the content and restores the spinner state, undoing anything showErrorLayout changed.
     */
    private void showLoadingLayout() {
        summaryTabView.loadingRetryView.setVisibility(View.VISIBLE);
        summaryTabView.contentView.setVisibility(View.GONE);

        summaryTabView.progressBar.setVisibility(View.VISIBLE);
        summaryTabView.loadingImageView.setVisibility(View.GONE);
        summaryTabView.checkoutBillRetryBtn.setVisibility(View.GONE);
        summaryTabView.checkoutLoadingText.setText(fragmentActivity.getString(R.string.checkout_check_bill_loading_text));
    }

    /**
     * Replaces the delivery part of the shared request and re-quotes.
     */
    public void updateDeliveryRequestInfo(DeliveryInfoRequest deliveryRequestInfo) {
        Log.d(TAG, "updateDeliveryRequestInfo");
        checkoutRequest.setDeliveryInfo(deliveryRequestInfo);
        getBillAndUpdateView();
    }

    // Tipping amount methods *****************
    private void initTipView(View view) {

        Button addTipAmountBtn = view.findViewById(R.id.addTipAmountBtn);
        Button changeTipAmountBtn = view.findViewById(R.id.changeTipAmountBtn);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                // Get the layout inflater
                LayoutInflater inflater = getActivity().getLayoutInflater();

                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                View contentView = inflater.inflate(R.layout.activity_checkout_tip_amount_dialog_box, null);

                // Percentages apply to the local cart total from CartHelper, not to the subtotal
                // quoted by the server.
                double subTotal = CartHelper.getTotal(getContext());
                // A choice left unconfirmed when the dialog was last closed is dropped.
                tempTipAmount = tipAmount;
                tempSelectedTipPosition = selectedTipPosition;

                RecyclerView predefinedTipAmountRcv = contentView.findViewById(R.id.predefinedTipAmountRecyclerView);
                TextView subTotalTxt = contentView.findViewById(R.id.subTotalTxt);
                EditText tipAmountCalculated = contentView.findViewById(R.id.tipAmountCalculatedEditTxt);
                Button customTipBtn = contentView.findViewById(R.id.customTipAmountBtn);
                Button confirmBtn = contentView.findViewById(R.id.confirmButton);
                LinearLayout closeDialogBtn = contentView.findViewById(R.id.closeDialogBtn);

                predefinedTipAmountRcv.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                subTotalTxt.setText(ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(subTotal))));
                // The field starts at the committed tip, which equals tempTipAmount at this point.
                tipAmountCalculated.setText(ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(tipAmount))));

                // The adapter receives the committed position to mark the current choice; the
                // callback's position indexes this same list.
                PredefinedTipAmountAdapter predefinedTipAmountAdapter = new PredefinedTipAmountAdapter(Arrays.asList(0D, 10D, 15D, 18D, 20D) ,
                        getActivity(), selectedTipPosition, new TipAmountClickListenerCallback() {
                    @Override
                    public void onTipAmountClick(Double tipAmount, int position) {

                        Log.d(TAG, "Tip amount percentage   " + String.valueOf(tipAmount));

                        // Here the parameter tipAmount is the percentage and shadows the field.
                        // For example, a subtotal of 40 and the 15 option give (40 / 100) * 15 =
                        // 6.0.
                        tempTipAmount = (subTotal / 100 ) * (tipAmount);
                        tempSelectedTipPosition = position;

                        tipAmountCalculated.setText(ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(tempTipAmount))));
                    }
                });
                predefinedTipAmountRcv.setAdapter(predefinedTipAmountAdapter);

                dialogBuilder.setView(contentView);

                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        // Commits the pending tip and position only on confirm. Closing the dialog
                        // leaves tipAmount and selectedTipPosition unchanged. The request field is a
                        // float, so precision is narrowed.
                        tipAmount = tempTipAmount;
                        checkoutRequest.setTipAmount((float) tempTipAmount);
                        selectedTipPosition = tempSelectedTipPosition;

                        // Re-quotes so the server's totals and tip row reflect the new request.
                        getBillAndUpdateView();
                    }
                });

                // Dismissing without confirming leaves the pending values behind; they are
                // overwritten the next time the dialog opens.
                closeDialogBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // Resets the pending tip to 0, focuses the field, opens the keyboard and moves the
                // cursor to the end. The setText here also runs the watcher below once it is
                // attached.
                customTipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipAmountCalculated.requestFocus();

                        tempTipAmount = 0;
                        tipAmountCalculated.setText(ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(tempTipAmount))));

                        InputMethodManager imm=(InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(tipAmountCalculated, InputMethodManager.SHOW_IMPLICIT);
                        tipAmountCalculated.setSelection(tipAmountCalculated.getText().length());
                    }
                });

                // Treats every digit typed as a cent shift. Dollar signs, commas and dots are
                // stripped and the remaining digits are divided by 100. For example, text $1.25
                // followed by a typed 0 cleans to 1250, which gives 12.5 as the pending tip.
                tipAmountCalculated.addTextChangedListener(new TextWatcher() {

                    // Holds the last text this watcher wrote, so its own rewrite is recognized and
                    // skipped.
                    String current = "";

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(!s.toString().equals(current)){
                            // Detached while rewriting so the setText below does not re-enter this
                            // method.
                            tipAmountCalculated.removeTextChangedListener(this);

                            String cleanString = s.toString().replaceAll("[$,.]", "");
                            // an emptied field counts as a zero tip
                            double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString) / 100;

                            tempTipAmount = (double)parsed;

                            String formatted =ContextHelper.formatPriceWithCurrency(fragmentActivity, ContextHelper.formatPrice(String.valueOf(parsed)));

                            Log.d(TAG, String.valueOf(parsed));
                            Log.d(TAG, "Formatted >>> " + formatted);
                            current = formatted;
                            tipAmountCalculated.setText(formatted);
                            // Keeps the cursor after the last character so further digits append
                            // at the end.
                            tipAmountCalculated.setSelection(formatted.length());

                            tipAmountCalculated.addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    // All work happens in onTextChanged; these two callbacks are intentionally
                    // empty.
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        };

        addTipAmountBtn.setOnClickListener(listener);
        changeTipAmountBtn.setOnClickListener(listener);
    }

    /**
     * Returns the committed tip as a double, while the request holds the same value narrowed to
     * float.
     */
    public double getTipAmount() {
        return tipAmount;
    }
}
