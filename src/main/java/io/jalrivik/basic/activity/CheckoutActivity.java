/*
 * Runs a two-page checkout screen: page 0 collects collection details through a fragment chosen
 * from the collection method in the launching intent, and page 1 shows the order summary.
 * continueCheckout and onCheckoutSubmit both run CheckoutValidator; a failure sends the pager back
 * to page 0 and marks the first missing field. On submit with a positive cart total, a payment
 * dialog is built from the stored business info, and the chosen option calls doCheckout, which
 * turns the cart and the fragments' input into a CheckoutRequest and hands it to
 * CheckoutAsyncTask. The onPayWith methods and onCheckoutSuccess read the checkoutResponse field,
 * so setCheckoutResponse must have been called before any of them runs. The PayPal path starts
 * PayPalService when the dialog is built, gets its confirmation back in onActivityResult, and
 * stops the service in onDestroy.
 */
package io.jalrivik.basic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.PaymentMethodSelectAdapter;
import io.jalrivik.basic.async.task.CheckoutAsyncTask;
import io.jalrivik.basic.async.task.payments.JalrivikPgwPaymentIntializeAsyncTask;
import io.jalrivik.basic.async.task.payments.AprivaPaymentIntializeAsyncTask;
import io.jalrivik.basic.async.task.payments.CasPaymentInitAsyncTask;
import io.jalrivik.basic.async.task.payments.NMIPaymentInitializeAsyncTask;
import io.jalrivik.basic.async.task.payments.PayCorpPaymentInitializeAsyncTask;
import io.jalrivik.basic.async.task.payments.RecordPayPalPaymentAsyncTask;
import io.jalrivik.basic.async.task.payments.WorldPayInitAsyncTask;
import io.jalrivik.basic.fragment.checkout.CheckoutAdditionalInfoDeliveryFragment;
import io.jalrivik.basic.fragment.checkout.CheckoutAdditionalInfoPickupFragment;
import io.jalrivik.basic.fragment.checkout.CheckoutAdditionalInfoReservationFragment;
import io.jalrivik.basic.fragment.checkout.OrderSummaryFragment;
import io.jalrivik.basic.rest.domain.AppClient;
import io.jalrivik.basic.rest.domain.BusinessOpenHours;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;
import io.jalrivik.basic.rest.domain.DeliverySupportedAreaType;
import io.jalrivik.basic.rest.domain.PayPalCustom;
import io.jalrivik.basic.rest.domain.PayPalPaymentMainResponse;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.domain.PaymentProviders;
import io.jalrivik.basic.rest.domain.PaymentSelectionMethod;
import io.jalrivik.basic.rest.domain.PurchaseCollectionInfo;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.rest.request.AprivaPaymentInitRequest;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.request.DeliveryInfoRequest;
import io.jalrivik.basic.rest.request.NMIPaymentInitRequest;
import io.jalrivik.basic.rest.request.PayCorpPaymentInitializeRequest;
import io.jalrivik.basic.rest.request.RecordPayPalPaymentRequest;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.DeviceClientValidationHelper;
import io.jalrivik.basic.util.Property;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.DayOfWeek;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.PromoCodeSaveItem;
import io.jalrivik.basic.util.widget.ViewPagerAdapter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity listens for delivery-address picks from the details fragment and forwards them to
 * the summary fragment through onAddressSelected.
 */
public class CheckoutActivity extends BaseAppCompactActivity implements CheckoutAdditionalInfoDeliveryFragment.OnDeliveryAddressSelectionListener {
    private static final String TAG = "CheckoutActivity";
    /**
     * Passed to PayPalConfiguration.environment; the live value is used only when the business
     * info flags a live PayPal app.
     */
    private static final String PAYPAL_ENVIRONMENT_LIVE = "live";
    private static final String PAYPAL_ENVIRONMENT_SANDBOX = "sandbox";
    /**
     * Compared against PaymentProviders.getPaymentProvider in isAprivaPaymentEnabled.
     */
    private static String APRIVA_PAYMENT = "apriva";
    /**
     * Compared against PaymentProviders.getPaymentProvider in isPayCorpEnabled.
     */
    private static String PAYCORP_PAYMENT = "paycorp";
    private static String PAYPAL_PAYMENT = "paypal";
    /**
     * The request code that onActivityResult checks for before reading a PayPal confirmation.
     */
    private static final int PAYPAL_REQUEST_CODE_PAYMENT = 1;
    /**
     * Static, so it outlives a single activity instance. It is built in payWithPayPal and read
     * again by onPayWithPaypal, which therefore depends on payWithPayPal having run first.
     */
    private static PayPalConfiguration payPalConfiguration;
    /**
     * Declared as the delivery fragment type but may hold the pickup or reservation subclass.
     * Validation, error marking and request building all read user input from this one reference.
     */
    private CheckoutAdditionalInfoDeliveryFragment checkOutAdditionalInfoDeliveryFragment;
    /**
     * Supplies the promo code and tip for the request and receives address updates from
     * onAddressSelected.
     */
    private OrderSummaryFragment checkoutMainFragment;

    /**
     * Page 0 holds the collection-details fragment and page 1 the order summary;
     * moveToInstructions and moveToOrderSummary depend on this order.
     */
    public ViewPager orderViewPager;
    private TabLayout orderTabLayout;
    private Activity activity;
    /**
     * The label recorded when a payment option is tapped. It can differ from the value sent in the
     * request, as on the PayPal path.
     */
    private String paymentMethod;

    public String getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    private Button continueCheckoutButton;
    private Button confirmCheckoutButton;
    /**
     * Raw string from the intent extra. onCreate compares it with CollectionMethod toString
     * values, and the validator parses it with CollectionMethod.valueOf, so it must name an enum
     * constant.
     */
    private String collectionMethod;

    /**
     * Rebuilt each time the payment dialog opens, so providers never pile up across repeated
     * submits.
     */
    private List<PaymentSelectionMethod> paymentTypes;
    private BusinessInfo businessInfo;

    /**
     * Filled from outside through setCheckoutResponse. Every payment-start method and
     * onCheckoutSuccess dereferences it.
     */
    private CheckoutResponse checkoutResponse;
    private DeviceClientValidationHelper deviceClientValidationHelper;

    private View mView;
    private static String DAY_OF_WEEK_FORMAT = "EEEE";
    /**
     * The quoted 'Z' is literal text, not a zone pattern; the zone comes from the formatter's
     * setTimeZone call.
     */
    private static String DATE_TIMEZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * The format in which the details fragment's ready-time text is parsed: 12-hour clock with an
     * AM/PM marker.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd hh:mm a";

    /**
     * A non-static inner class, so its checks read this activity's fragment and business info
     * directly.
     */
    private CheckoutValidator checkoutValidator = new CheckoutValidator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_screen);
        // The extra must be present, because the equals calls below dereference it.
        setCollectionMethod(getIntent().getStringExtra("ORDER_COLLECTION_METHOD_INTENT"));

        // Cached for later use by the payment dialog, the PayPal setup, the validator and the
        // time-zone helpers.
        businessInfo = BusinessHelper.getBusinessInfo(CheckoutActivity.this);
        continueCheckoutButton = (Button) findViewById(R.id.continueCheckoutButton);
        confirmCheckoutButton = (Button) findViewById(R.id.confirmCheckoutButton);

        String pickerTitle = getString(R.string.checkout_screen_order_summary_additional_title_pickup);
        BusinessHelper.getBusinessInfo(getApplicationContext()).getStoreOpenTime();
        TextView checkoutInstructions = (TextView) findViewById(R.id.checkoutInstructions);

        deviceClientValidationHelper = new DeviceClientValidationHelper();

        // Picks the page title and instruction text. Any value other than DELIVER or DINE_IN,
        // PICK_UP included, keeps the pickup title and gets the pickup instructions.
        if (getCollectionMethod().equals(CollectionMethod.DELIVER.toString())) {
            pickerTitle = getString(R.string.checkout_screen_order_summary_additional_title_delivery);
            checkoutInstructions.setText(getString(R.string.checkout_screen_instructions_delivery));
        } else if (getCollectionMethod().equals(CollectionMethod.DINE_IN.toString())) {
            pickerTitle = getString(R.string.checkout_screen_order_summary_additional_title_reservation);
            checkoutInstructions.setText(getString(R.string.checkout_screen_instructions_reservation));
        } else {
            checkoutInstructions.setText(getString(R.string.checkout_screen_instructions_pickup));
        }

        this.mView = findViewById(R.id.rootView);

        //Customize action Bar
        getSupportActionBar().setTitle(getString(R.string.checkout_screen_title));
        // SRC_ATOP keeps the arrow's shape and replaces its color with the app bar text color.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.app_bar_text_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Unlike the title choice above, this one tests PICK_UP explicitly, so every other value,
        // DINE_IN included, gets the reservation fragment.
        if (getCollectionMethod().equals(CollectionMethod.DELIVER.toString())) {
            checkOutAdditionalInfoDeliveryFragment = new CheckoutAdditionalInfoDeliveryFragment();
        } else if (getCollectionMethod().equals(CollectionMethod.PICK_UP.toString())) {
            checkOutAdditionalInfoDeliveryFragment = new CheckoutAdditionalInfoPickupFragment();
        } else {
            checkOutAdditionalInfoDeliveryFragment = new CheckoutAdditionalInfoReservationFragment();
        }

        checkoutMainFragment = new OrderSummaryFragment();
        // The arguments are set before the fragment goes into the pager adapter, so the fragment
        // can read the collection method when it starts.
        passOrderCollectionMethod(checkOutAdditionalInfoDeliveryFragment);
        orderViewPager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(orderViewPager, pickerTitle);

        orderTabLayout = (TabLayout) findViewById(R.id.orderTabLayout);
        // The tabs take their labels from the titles given to the adapter in setupViewPager.
        orderTabLayout.setupWithViewPager(orderViewPager);

        orderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping clears errors that showValidationErrorMessage left on the time and
                // picker fields.
                checkOutAdditionalInfoDeliveryFragment.getOrderReadyTimeTextView().setError(null);
                checkOutAdditionalInfoDeliveryFragment.getOrderPickerTextView().setError(null);

                // Keeps the button row in step with the page. Swiping to page 1 skips
                // continueCheckout's validation, so onCheckoutSubmit validates again.
                if (position == 0) {
                    continueCheckoutButton.setVisibility(View.VISIBLE);
                    confirmCheckoutButton.setVisibility(View.GONE);
                } else if (position == 1) {
                    continueCheckoutButton.setVisibility(View.GONE);
                    confirmCheckoutButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Hides the soft keyboard on every scroll-state change, using the root view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        });

        // Kept for the helpers and getString calls made later from listeners and dialogs.
        activity = this;
    }

    private void passOrderCollectionMethod(Fragment fragment) {
        Bundle bundle = new Bundle();
        // Uses the same key as the launching intent's extra.
        bundle.putString("ORDER_COLLECTION_METHOD_INTENT", collectionMethod);
        fragment.setArguments(bundle);
    }

    private void setupViewPager(ViewPager orderViewPager, String pickerTitle) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(checkOutAdditionalInfoDeliveryFragment, pickerTitle);
        adapter.addFragment(checkoutMainFragment, getString(R.string.checkout_screen_order_summary_main_title));
        orderViewPager.setAdapter(adapter);
    }

    /**
     * Continue to checkout Request
     *
     * @param v
     */
    public void continueCheckout(View v) {
        // On success it swaps the buttons and moves to page 1. On failure
        // showValidationErrorMessage returns to page 0 and marks the field.
        ValidationStatus validation = checkoutValidator.checkValidationStatus();

        if (validation.isSuccess()) {
            continueCheckoutButton.setVisibility(View.GONE);
            confirmCheckoutButton.setVisibility(View.VISIBLE);
            moveToOrderSummary();
        } else {
            showValidationErrorMessage(v, validation);
        }
    }

    /**
     * Final Checkout task
     */
    public void onCheckoutSubmit(final View v) {
        // Validates again, because page 1 can be reached by swiping without passing
        // continueCheckout.
        ValidationStatus validation = checkoutValidator.checkValidationStatus();

        if (validation.isSuccess()) {
            // Only a positive total opens the payment dialog. A total of zero or less goes
            // straight to checkout as cash on collect, with no payment step.
            if (CartHelper.getTotal(activity) > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.payment_method_dialog_box, null);
                builder.setView(dialogView);
                final AlertDialog dialogBox = builder.create();
                ImageView dialogCloseBtn = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);

                TextView cashOnCollect = (TextView) dialogView.findViewById(R.id.cashOnCollectText);
                LinearLayout cashOnCollectBtn = (LinearLayout) dialogView.findViewById(R.id.cashOnCollectBtn);
                LinearLayout payWithPaypalBtn = (LinearLayout) dialogView.findViewById(R.id.payWithPaypalBtn);
                ListView paymentTypes = (ListView) dialogView.findViewById(R.id.paymentTypes);

                dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBox.dismiss();
                    }
                });

                // The local ListView is also named paymentTypes and shadows this field, so the
                // this. prefix is what selects the list.
                this.paymentTypes = new ArrayList<>();
                addPaymentTypes(businessInfo.getPaymentProviders());
                paymentTypes.setAdapter(new PaymentMethodSelectAdapter(this, this, this.paymentTypes, dialogBox));

                // Each helper either wires its row's click handler or hides the row, depending on
                // the business settings.
                payWithPayPal(payWithPaypalBtn, businessInfo.getPaypalClientId(), dialogBox);
                payOnCollect(cashOnCollectBtn, businessInfo.isCashOnCollectEnabled(), dialogBox);

                // Only the label changes with the collection method; both cases pay through the
                // same cash-on-collect row.
                if (getCollectionMethod().equals(CollectionMethod.DELIVER.toString())) {
                    cashOnCollect.setText(getString(R.string.payment_method_dialog_box_cash_on_delivery));
                } else {
                    cashOnCollect.setText(getString(R.string.payment_method_dialog_box_cash_on_pickup));
                }

                dialogBox.show();
            } else {
                setPaymentMethod(PaymentMethod.CASH_ON_COLLECT.toString());
                doCheckout(PaymentMethod.CASH_ON_COLLECT.name());
            }
        } else {
            showValidationErrorMessage(v, validation);
        }
    }

    /**
     * Adds one selectable entry per configured provider, with the provider string as its id. A
     * null list adds nothing, and the dialog then shows only the PayPal and cash rows when those
     * are enabled.
     */
    private void addPaymentTypes(List<PaymentProviders> paymentProviderses) {
        if (paymentProviderses != null) {
            for (PaymentProviders paymentProviders : paymentProviderses) {
                PaymentSelectionMethod paymentMethod = new PaymentSelectionMethod();
                paymentMethod.setId(paymentProviders.getPaymentProvider());
                paymentMethod.setHeader(getString(R.string.payment_method_dialog_box_pay_corp));
                paymentTypes.add(paymentMethod);
            }
        }
    }

    /**
     * When cash on collect is disabled the row is hidden and gets no handler. A tap records the
     * method, closes the dialog and then starts checkout.
     */
    private void payOnCollect(LinearLayout cashOnCollectBtn, boolean isCashOnCollectEnabled, final AlertDialog dialogBox) {
        if (isCashOnCollectEnabled) {
            cashOnCollectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPaymentMethod(PaymentMethod.CASH_ON_COLLECT.toString());
                    dialogBox.dismiss();
                    doCheckout(PaymentMethod.CASH_ON_COLLECT.name());
                }
            });
        } else {
            cashOnCollectBtn.setVisibility(View.GONE);
        }

    }

    /**
     * A null client id hides the PayPal row. Otherwise the configuration is rebuilt and
     * PayPalService is started every time the dialog is built; the service keeps running until
     * onDestroy stops it.
     */
    private void payWithPayPal(LinearLayout payWithPaypalBtn, String paypalClientId, final AlertDialog dialogBox) {
        if (paypalClientId != null) {
            final String userAccount = ContextHelper.getPayPalUserEmail(activity);
            String payPalEnv = PAYPAL_ENVIRONMENT_SANDBOX;

            if (businessInfo.isPaypalLiveApp()) {
                payPalEnv = PAYPAL_ENVIRONMENT_LIVE;
            }

            Log.d(TAG, "Paypal Environment : " + payPalEnv);
            // The stored PayPal email is prefilled, the user is not remembered between payments,
            // and card entry inside the PayPal flow is turned off.
            payPalConfiguration = new PayPalConfiguration()
                    .environment(payPalEnv)
                    .clientId(businessInfo.getPaypalClientId())
                    .defaultUserEmail(userAccount)
                    .rememberUser(false)
                    .acceptCreditCards(false);

            Intent intent = new Intent(this, PayPalService.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfiguration);
            startService(intent);

            payWithPaypalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recorded method is PAY_WITH_PAYPAL, while the checkout request carries
                    // PAY_NOW. The PayPal payment itself is opened by onPayWithPaypal, which needs
                    // checkoutResponse.
                    setPaymentMethod(PaymentMethod.PAY_WITH_PAYPAL.toString());
                    dialogBox.dismiss();
                    doCheckout(PaymentMethod.PAY_NOW.name());
                }
            });
        } else {
            payWithPaypalBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Always returns to page 0 first so the marked field is on screen. SUCCESS and UNSUPPORTED
     * match no case and only move the page. The two time statuses mark the same view but show
     * different snackbar texts.
     */
    private void showValidationErrorMessage(View v, ValidationStatus status) {
        moveToInstructions();

        switch (status) {
            case ORDER_PICKING_CUSTOMER_NOT_SET:
                checkOutAdditionalInfoDeliveryFragment.getOrderPickerTextView().setError(activity.getString(R.string.checkout_enter_order_picker_name_message));
                showErrorSnackBar(activity.getString(R.string.checkout_delivery_option_message), v);
                break;
            case DELIVERY_LOCATION_NOT_SET:
                checkOutAdditionalInfoDeliveryFragment.getDeliveryLocationTextView().setError(activity.getString(R.string.checkout_empty_delivery_location_message));
                showErrorSnackBar(activity.getString(R.string.checkout_delivery_locations_not_completed_message), v);
                break;
            case DELIVERY_QUOTATION_NOT_SET:
                checkOutAdditionalInfoDeliveryFragment.getDeliveryQuotationTextView().setError(activity.getString(R.string.checkout_click_to_select_shipping_quotation_message));
                showErrorSnackBar(activity.getString(R.string.checkout_empty_shipping_quotation_message), v);
                break;
            case PICKUP_TIME_NOT_SET:
                checkOutAdditionalInfoDeliveryFragment.getOrderReadyTimeTextView().setError(activity.getString(R.string.checkout_click_to_choose_time_message));
                showErrorSnackBar(activity.getString(R.string.checkout_pickup_node_not_completed_message), v);
                break;
            case ORDER_READY_TIME_NOT_SET:
                checkOutAdditionalInfoDeliveryFragment.getOrderReadyTimeTextView().setError(activity.getString(R.string.checkout_click_to_choose_time_message));
                showErrorSnackBar(activity.getString(R.string.checkout_delivery_node_not_completed_message), v);
                break;
        }
    }


    private void showErrorSnackBar(String message, View rootView) {
        // Shows a long snackbar anchored to the view that triggered the validation.
        Snackbar.make(rootView, String.format(message), Snackbar.LENGTH_LONG).show();

    }

    private void moveToInstructions() {
        orderViewPager.setCurrentItem(0);
    }

    private void moveToOrderSummary() {
        orderViewPager.setCurrentItem(1);
    }

    /**
     * Checkout method
     */

    public void doCheckout(String paymentMethod) {
        // Stays empty if the package lookup fails; it is sent as the app version in AppClient.
        String versionName = "";

        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        List<CheckoutItem> checkoutItems = new ArrayList<CheckoutItem>();
        List<CartItem> cartList = CartHelper.getItems(this);
        ArrayList<String> stampCardReservationIdList = new ArrayList<>();

        // Redeemed stamp-card items are not sent as purchases. Only their reservation ids are
        // collected, for stampCardReservationIds.
        for (CartItem cartItem : cartList) {
            if (cartItem.isRedeemedItem()) {
                stampCardReservationIdList.add(cartItem.getReservationId());
                continue;
            }
            CheckoutItem checkoutItem = new CheckoutItem();
            checkoutItem.setProductId(cartItem.getProductId());
            checkoutItem.setQuantity(cartItem.getQuantity());
            // Assumes every non-redeemed cart item has a variant; its SKU identifies the variant.
            checkoutItem.setVariantId(cartItem.getVariant().getTypeSku());
            List<String> addonIds = new ArrayList<String>();
            for (CartItemAddon itemAddon : cartItem.getAddons()) {
                // Add-ons whose name is exactly "None" are left out, so only the SKUs of other
                // add-ons reach addOnSubTypeIds.
                if (!itemAddon.getName().equals("None")) {
                    addonIds.add(itemAddon.getAddonSku());
                }
            }
            checkoutItem.setAddOnSubTypeIds(addonIds);
            checkoutItems.add(checkoutItem);
        }

        CheckoutRequest request = new CheckoutRequest();
        // The current time in epoch milliseconds, turned into a string, serves as the client-side
        // transaction id.
        request.setExternalTransactionId(String.valueOf(System.currentTimeMillis()));
        request.setPurchases(checkoutItems);
        request.setAdditionalComments(checkOutAdditionalInfoDeliveryFragment.getAdditionalComments());
        request.setCollectionMethod(collectionMethod);
        request.setPaymentMethod(paymentMethod);
        // Produces text like "Android os - <release> running on <model>", paired with the app
        // version name.
        request.setClient(new AppClient(String.format("Android os - %s running on %s", Build.VERSION.RELEASE, Build.MODEL), versionName));
        // Both values come from the summary fragment, so it must be created before checkout runs.
        handlePromoCode(request);
        handleTipAmount(request);

        // Delivery sends address, accepted quotation, area and requested time. Every other method,
        // pickup and dine-in alike, sends only the collector name and requested collection time.
        if (collectionMethod.equals(CollectionMethod.DELIVER.toString())) {
            DeliveryInfoRequest deliveryRequest = new DeliveryInfoRequest();
            deliveryRequest.setCollectorName(checkOutAdditionalInfoDeliveryFragment.getOrderCollectorName());
            deliveryRequest.setDeliveryAddress(checkOutAdditionalInfoDeliveryFragment.getSelectedDeliveryLocation());
            deliveryRequest.setAcceptedDeliveryChargeQuotation(checkOutAdditionalInfoDeliveryFragment.getSelectedDeliveryChargesQuotation());
            deliveryRequest.setDeliveryArea(checkOutAdditionalInfoDeliveryFragment.getDeliveryLocationId());
            // The ready-time text is converted to the purchase-order format; text that does not
            // parse becomes an empty string.
            deliveryRequest.setRequestedDeliveryTime(formatPurchaseOrderDate(checkOutAdditionalInfoDeliveryFragment.getOrderReadyTimeTxt()));

            request.setDeliveryInfo(deliveryRequest);
        } else {
            PurchaseCollectionInfo purchaseCollectionInfo = new PurchaseCollectionInfo();
            purchaseCollectionInfo.setCollectorName(checkOutAdditionalInfoDeliveryFragment.getOrderCollectorName());
            purchaseCollectionInfo.setRequestedCollectionTime(formatPurchaseOrderDate(checkOutAdditionalInfoDeliveryFragment.getOrderReadyTimeTxt()));
            request.setCollectionInfo(purchaseCollectionInfo);
        }

        // With no redeemed items the field is left unset rather than given an empty list.
        if (stampCardReservationIdList.size() > 0) {
            request.setStampCardReservationIds(stampCardReservationIdList);
        }

        Log.d(TAG, "JSON object Request  Purchase :  \n >> " + new Gson().toJson(request));
        new CheckoutAsyncTask(request, this, checkoutMainFragment).execute("");
    }

    /**
     * The saved reservation id is attached only when the summary's promo code is non-empty and
     * equals the saved item's code exactly. For example, saved "ABC" and entered "abc" attach
     * nothing, since equals is case-sensitive.
     */
    private void handlePromoCode(CheckoutRequest checkoutRequest) {
        String promoCode = checkoutMainFragment.getPromoCodeValue();
        PromoCodeSaveItem promoCodeSaveItem = ContextHelper.getPromoCodeItem(this);

        if (promoCode != null && !promoCode.equals("") && promoCodeSaveItem != null && promoCodeSaveItem.getPromoCode().equals(promoCode)) {
            checkoutRequest.setPromoReservationId(promoCodeSaveItem.getPromoReservationId());
        }
    }

    private void handleTipAmount(CheckoutRequest checkoutRequest) {
        // The tip is narrowed to float for the request's setter.
        checkoutRequest.setTipAmount((float) checkoutMainFragment.getTipAmount());
    }

    public void onPayWithPaypal() {
        SessionAccount sessionAccount = ContextHelper.getUserAccountDetails(CheckoutActivity.this);

        // Going through String.valueOf keeps the double's short decimal form. A total of 12.5
        // becomes the text "12.5" and then BigDecimal 12.5, not the double's full binary
        // expansion. The currency code comes from the business info, and the intent is an
        // immediate sale.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(String.valueOf(checkoutResponse.getTotalAmount())),
                businessInfo.getCurrency().getCode(), getString(R.string.app_name),
                PayPalPayment.PAYMENT_INTENT_SALE);

        String paypalBnCode = getResources().getString(R.string.paypal_bn_code);

        // A blank BN code resource leaves the payment without one.
        if (paypalBnCode != null && !paypalBnCode.equals("")) {
            payment.bnCode(paypalBnCode);
        }

        Intent intent = new Intent(CheckoutActivity.this, PaymentActivity.class);

        // The custom field carries JSON with the internal app id and the username. The invoice
        // number is the checkout transaction id, which ties the PayPal payment to this order.
        payment.custom(new Gson().toJson(new PayPalCustom(getString(R.string.internal_app_id), sessionAccount.getUsername())));
        payment.invoiceNumber(checkoutResponse.getTransactionId());

        // Uses the static configuration built in payWithPayPal.
        intent.putExtra(PaymentActivity.EXTRA_PAYPAL_CONFIGURATION, payPalConfiguration);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        // The outcome comes back in onActivityResult under PAYPAL_REQUEST_CODE_PAYMENT.
        startActivityForResult(intent, PAYPAL_REQUEST_CODE_PAYMENT);
    }

    public void onPayWithPayCorp() {
        PayCorpPaymentInitializeRequest paymentRequest = new PayCorpPaymentInitializeRequest();
        // The total goes both into the init request and, as a string, to the task alongside the
        // transaction id.
        paymentRequest.setAmount(getCheckoutResponse().getTotalAmount());

        new PayCorpPaymentInitializeAsyncTask(CheckoutActivity.this,
                paymentRequest, getCheckoutResponse().getTransactionId(),
                String.valueOf(getCheckoutResponse().getTotalAmount())).execute("");
    }

    public void onPayWithApriva() {
        AprivaPaymentInitRequest aprivaPaymentInitRequest = new AprivaPaymentInitRequest();
        aprivaPaymentInitRequest.setAmount(getCheckoutResponse().getTotalAmount());
        // The amount string is built from the same double that the request carries.
        String amount = String.valueOf(getCheckoutResponse().getTotalAmount());
        new AprivaPaymentIntializeAsyncTask(CheckoutActivity.this,
                getCheckoutResponse().getTransactionId(),
                amount, aprivaPaymentInitRequest).execute("");
    }

    private void aprivaRequestV2(String amount) {
        String businessName = ContextHelper.getBusinessPreferredStore(CheckoutActivity.this);
        String trxId = getCheckoutResponse().getTransactionId();
        // Builds the API base URL plus
        // "/business/<store>/purchases/<transactionId>/payments/apriva/init", using the preferred
        // store as the business segment.
        String paymentWindowUrl = String.format(Property.APITIZER_API_URL + "/business/%s/purchases/%s/payments/apriva/init", businessName, trxId);
        // The web view activity gets the transaction id, the amount string and the payment window
        // URL.
        Intent intent = new Intent(this, AprivaPaymentWebViewActivity.class);
        intent.putExtra("ORDER_TRX_ID_INTENT", trxId);
        intent.putExtra("ORDER_AMOUNT_INTENT", amount);
        intent.putExtra("PAY_CORP_PAYMENT_WINDOW_URL", paymentWindowUrl);
        startActivity(intent);
    }

    public void onPayWithNMI() {
        NMIPaymentInitRequest nmiPaymentInitRequest = new NMIPaymentInitRequest();
        // Follows the same pattern as the other init tasks: the amount goes in the request and, as
        // a string, beside the transaction id.
        nmiPaymentInitRequest.setAmount(getCheckoutResponse().getTotalAmount());
        new NMIPaymentInitializeAsyncTask(CheckoutActivity.this,
                nmiPaymentInitRequest, getCheckoutResponse().getTransactionId(),
                String.valueOf(getCheckoutResponse().getTotalAmount())).execute("");
    }

    public void onPayWithCasPayment() {
        // This task gets only the transaction id and the amount string, with no request object.
        new CasPaymentInitAsyncTask(this, getCheckoutResponse().getTransactionId(),
                String.valueOf(getCheckoutResponse().getTotalAmount())).execute("");
    }

    public void onPayWithIpgPayment() {
        // The logged path uses the internal app id, while the URL sent below uses the preferred
        // store as the business segment.
        Log.d(TAG, String.format("/business/%s/purchases/%s/payments/dtp/init", getString(R.string.internal_app_id), getCheckoutResponse().getTransactionId()));

        // Opens the payment screen directly with the transaction id, amount and full init URL,
        // without an init task.
        Intent intent = new Intent(CheckoutActivity.this, IpgPaymentCompleteActivity.class);
        intent.putExtra("ORDER_TRX_ID_INTENT", getCheckoutResponse().getTransactionId());
        intent.putExtra("ORDER_AMOUNT_INTENT", String.valueOf(getCheckoutResponse().getTotalAmount()));
        intent.putExtra("CAS_PAYMENT_WINDOW_URL", Property.APITIZER_API_URL + String.format("/business/%s/purchases/%s/payments/dtp/init",
                ContextHelper.getBusinessPreferredStore(CheckoutActivity.this), getCheckoutResponse().getTransactionId()));
        startActivity(intent);
    }

    public void onPayWithJalrivikPGW() {
        Log.d(TAG, String.format("/business/%s/purchases/%s/payments/jalrivik-pgw/init", getString(R.string.internal_app_id), getCheckoutResponse().getTransactionId()));
        // The Apriva request type is reused for the Jalrivik gateway init. Only its amount is set.
        AprivaPaymentInitRequest request = new AprivaPaymentInitRequest();
        request.setAmount(getCheckoutResponse().getTotalAmount());
        String amount = String.valueOf(getCheckoutResponse().getTotalAmount());
        new JalrivikPgwPaymentIntializeAsyncTask(CheckoutActivity.this,getCheckoutResponse().getTransactionId(),amount,request).execute(""); }

    public void onPayWithWorldPay() {
        String transactionId = getCheckoutResponse().getTransactionId();
        // Logs the path this flow targets, with the internal app id as the business segment.
        Log.d(TAG, String.format("/business/%s/purchases/%s/payments/creditcall/init", getString(R.string.internal_app_id), transactionId));
        double totalAmount = getCheckoutResponse().getTotalAmount();

        // The task is built before the client check but is executed only when the check passes.
        // Otherwise the device compatibility dialog is shown with the transaction id.
        WorldPayInitAsyncTask asyncTask = new WorldPayInitAsyncTask(CheckoutActivity.this, transactionId, String.valueOf(totalAmount));

        if (DeviceClientValidationHelper.isValidClient()) {
            asyncTask.execute("");
        } else {
            deviceClientValidationHelper.showDeviceCompatibleIssueDialog(this, transactionId, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only PayPal results are handled. On RESULT_OK the confirmation JSON is mapped by Gson
        // onto PayPalPaymentMainResponse, and its response id is recorded through
        // RecordPayPalPaymentAsyncTask. Any exception is only logged, and a missing confirmation
        // does nothing.
        if (requestCode == PAYPAL_REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        PayPalPaymentMainResponse payPalPaymentMainResponse = new Gson().fromJson(confirm.toJSONObject().toString(), PayPalPaymentMainResponse.class);
                        RecordPayPalPaymentRequest payPalPaymentRequest = new RecordPayPalPaymentRequest(payPalPaymentMainResponse.getResponse().getId());
                        new RecordPayPalPaymentAsyncTask(CheckoutActivity.this, payPalPaymentRequest).execute("");
                    } catch (Exception e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }
    }

    public void onCheckoutSuccess() {
        // The extras are read from checkoutResponse before the activities are finished.
        Intent intent = new Intent(CheckoutActivity.this, CheckoutSuccessActivity.class);
        intent.putExtra("ORDER_TRX_ID_INTENT", getCheckoutResponse().getTransactionId());
        intent.putExtra("ORDER_AMOUNT_INTENT", String.valueOf(getCheckoutResponse().getTotalAmount()));
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so Back from the success screen does not return to checkout.
        finishAffinity();
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            // Up behaves like closing the screen and drops any input entered here.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True for any non-null, non-empty opening time string.
     */
    private boolean isStoreOpen(String businessStoreOpenTime) {
        return businessStoreOpenTime != null && !businessStoreOpenTime.equals("");
    }

    /**
     * True for any non-null, non-empty picker name.
     */
    private boolean isOrderPickerAvailable(String orderPickerName) {
        return orderPickerName != null && !orderPickerName.equals("");
    }

    /**
     * Parses the text with DATE_FORMAT, passes it through the business time-zone round trip, then
     * looks up hours by the upper-cased full weekday name, such as "MONDAY" under an English
     * locale. A parse failure is logged and returns null.
     */
    private BusinessOpenHours getOpenHour(String currentDate) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        BusinessOpenHours open = null;

        try {
            Date date = format.parse(currentDate);
            SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat(DAY_OF_WEEK_FORMAT);
            date = getTimeZoneFormatDate(date);
            open = getBusinessOpenHour(dayOfWeekFormat.format(date).toUpperCase());
        } catch (ParseException e) {
            Log.e("Format Failed", "Date time format Failed" + e);
        }

        return open;
    }

    /**
     * Formats the instant in the business time zone and parses the text back with the same
     * formatter and zone. ParseException goes to the caller.
     */
    private Date getTimeZoneFormatDate(Date date) throws ParseException {
        TimeZone tz = getTimeZone(businessInfo.getTimezone());
        DateFormat destFormat = new SimpleDateFormat(DATE_TIMEZONE_FORMAT);
        destFormat.setTimeZone(tz);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String currentZTime = destFormat.format(calendar.getTime());
        return destFormat.parse(currentZTime);
    }

    private TimeZone getTimeZone(String timezone) {
        // An offset such as "+05:30" becomes the id "GMT+05:30". TimeZone.getTimeZone returns GMT
        // for an id it cannot understand.
        return TimeZone.getTimeZone("GMT" + timezone);
    }

    /**
     * An EVERYDAY entry wins at once and stops the loop. Otherwise the last entry matching the
     * given day is kept, and the result is null when nothing matches.
     */
    private BusinessOpenHours getBusinessOpenHour(String currentDay) {
        BusinessOpenHours businessOpenHours = null;
        for (BusinessOpenHours openHours : businessInfo.getOpenHours()) {
            if (openHours.getDayOfWeek().equals(DayOfWeek.EVERYDAY.name())) {
                businessOpenHours = openHours;
                break;
            } else if (openHours.getDayOfWeek().equals(currentDay)) {
                businessOpenHours = openHours;
            }
        }
        return businessOpenHours;
    }

    @SuppressLint("LongLogTag")
    private String formatPurchaseOrderDate(String date) {
        String poDateTt = "";
        SimpleDateFormat toFormat = new SimpleDateFormat(Property.PO_DATE_TIME_FORMAT);
        SimpleDateFormat fromFormat = new SimpleDateFormat(DATE_FORMAT);
        Date orderDate;
        try {
            orderDate = fromFormat.parse(date);
            poDateTt = toFormat.format(orderDate);
        } catch (ParseException e) {
            Log.d("PurchaseHistoryListAdapter", "Error Occurred while converting date");
        }
        return poDateTt;
    }

    @Override
    public void onAddressSelected(DeliveryInfoRequest deliveryInfoRequest) {
        // Passes the chosen delivery info to the summary fragment, which is the only thing this
        // callback does.
        checkoutMainFragment.updateDeliveryRequestInfo(deliveryInfoRequest);
    }

    private enum ValidationStatus {
        SUCCESS, ORDER_PICKING_CUSTOMER_NOT_SET, DELIVERY_LOCATION_NOT_SET,
        DELIVERY_QUOTATION_NOT_SET, PICKUP_TIME_NOT_SET, ORDER_READY_TIME_NOT_SET, UNSUPPORTED;

        /**
         * Only SUCCESS counts as passing; every other constant is a reason to block checkout.
         */
        public boolean isSuccess() {
            return equals(SUCCESS);
        }
    }

    private class CheckoutValidator {

        ValidationStatus checkValidationStatus() {
            // valueOf needs the exact constant name. Only PICK_UP and DELIVER have checks, and any
            // other method, DINE_IN included, throws IllegalArgumentException from this method.
            CollectionMethod collection = CollectionMethod.valueOf(getCollectionMethod());

            switch (collection) {
                case PICK_UP:
                    return checkPickupValidity();
                case DELIVER:
                    return checkDeliveryValidity();
                default:
                    throw new IllegalArgumentException("This collection method is not supported: " + collection);
            }
        }

        /**
         * Returns the first failing check, so only one field is marked at a time. A quotation is
         * required when delivery is worldwide or the quotation check is on; otherwise a ready time
         * is required only when the time picker is shown.
         */
        private ValidationStatus checkDeliveryValidity() {
            if (isOrderPickingNotCustomerSet())
                return ValidationStatus.ORDER_PICKING_CUSTOMER_NOT_SET;
            if (isDeliveryLocationNotSelected())
                return ValidationStatus.DELIVERY_LOCATION_NOT_SET;
            if (isWorldWideDelivery() || isDeliveryQuotationCheckEnabled()) {
                if (isDeliveryQuotationNotSelected())
                    return ValidationStatus.DELIVERY_QUOTATION_NOT_SET;
            } else {
                if (isPickupTimePickerEnabled() && isOrderReadyTimeNotSet())
                    return ValidationStatus.ORDER_READY_TIME_NOT_SET;
            }

            return ValidationStatus.SUCCESS;
        }

        /**
         * Requires the picker name, then a ready time only when the time picker resource is
         * enabled.
         */
        private ValidationStatus checkPickupValidity() {
            if (isOrderPickingNotCustomerSet())
                return ValidationStatus.ORDER_PICKING_CUSTOMER_NOT_SET;
            if (isPickupTimePickerEnabled() && isPickupTimeNotSet())
                return ValidationStatus.PICKUP_TIME_NOT_SET;

            return ValidationStatus.SUCCESS;
        }

        private boolean isWorldWideDelivery() {
            // Compares the business's delivery range string with the WORLD_WIDE constant name.
            return businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name());
        }

        private boolean isPickupTimePickerEnabled() {
            // When this resource is false, neither pickup nor delivery ever requires a time.
            return getResources().getBoolean(R.bool.display_time_picker);
        }

        private boolean isPickupTimeNotSet() {
            String orderReadyTimeTxt = checkOutAdditionalInfoDeliveryFragment.getOrderReadyTimeTxt();
            // Null and empty text both count as unset.
            return (orderReadyTimeTxt == null) || (orderReadyTimeTxt.isEmpty());
        }

        private boolean isOrderPickingNotCustomerSet() {
            String orderPickerName = checkOutAdditionalInfoDeliveryFragment.getOrderPickerName();
            return (orderPickerName == null) || (orderPickerName.isEmpty());
        }

        private boolean isDeliveryLocationNotSelected() {
            // Only null counts as not selected.
            return checkOutAdditionalInfoDeliveryFragment.getSelectedDeliveryLocation() == null;
        }

        private boolean isOrderReadyTimeNotSet() {
            String orderReadyTimeTxt = checkOutAdditionalInfoDeliveryFragment.getOrderReadyTimeTxt();
            // Reads the same ready-time text as the pickup check; null or empty counts as unset.
            return (orderReadyTimeTxt == null) || (orderReadyTimeTxt.isEmpty());
        }

        private boolean isDeliveryQuotationNotSelected() {
            // Only a null quotation counts as not selected.
            return checkOutAdditionalInfoDeliveryFragment.getSelectedDeliveryChargesQuotation() == null;
        }

        private boolean isDeliveryQuotationCheckEnabled() {
            return businessInfo.getDeliverySettings().isDeliveryQuotationCheckEnabled();
        }

    }

    public DeliveryChargesQuotation getDeliveryChargesQuotation() {
        // Returns the quotation currently chosen in the details fragment, or null when none is.
        return checkOutAdditionalInfoDeliveryFragment.getSelectedDeliveryChargesQuotation();
    }

    public String getPaymentMethod() {
        // The label recorded by setPaymentMethod, or null if no option has been chosen yet.
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public CheckoutResponse getCheckoutResponse() {
        return checkoutResponse;
    }

    public void setCheckoutResponse(CheckoutResponse checkoutResponse) {
        // Must be called before any onPayWith method or onCheckoutSuccess, since they all read
        // this field.
        this.checkoutResponse = checkoutResponse;
    }

    /**
     * True when any provider string equals "paycorp". A null list gives false; the loop does not
     * stop early, but the result is the same.
     */
    private boolean isPayCorpEnabled(List<PaymentProviders> paymentProviderses) {
        boolean status = false;

        if (paymentProviderses != null) {
            for (PaymentProviders paymentProviders : paymentProviderses) {
                if (paymentProviders.getPaymentProvider().equals(PAYCORP_PAYMENT)) {
                    status = true;
                }
            }
        }

        return status;
    }

    /**
     * True when any provider string equals "apriva". A null list gives false.
     */
    private boolean isAprivaPaymentEnabled(List<PaymentProviders> paymentProviderses) {
        boolean status = false;

        if (paymentProviderses != null) {
            for (PaymentProviders paymentProviders : paymentProviderses) {
                if (paymentProviders.getPaymentProvider().equals(APRIVA_PAYMENT)) {
                    status = true;
                }
            }
        }

        return status;
    }

    @Override
    public void onDestroy() {
        // Stops the PayPal service started when the payment dialog was built. Stopping a service
        // that was never started does nothing.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }
}
