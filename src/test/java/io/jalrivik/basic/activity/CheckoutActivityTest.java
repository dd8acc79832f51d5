/*
 * Drives the checkout screen end to end under Robolectric: each test prepares a store, a signed-in
 * user and a cart, opens CheckoutActivity with a collection method, works its dialogs by view id
 * and then checks both the bill on screen and the purchase recorded in the Backend's JSON data.
 * The static helpers are shared with other tests and must run in order: store() resets the backend
 * and signs in, add() fills the cart, open() starts the checkout and waits for its bill, and
 * pickTime() and submitCash() or payPal() place the order. Screens started along the way are
 * collected through next(), which waits for and pops them from Robolectric's shared start list.
 */
package io.jalrivik.basic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.async.task.BusinessStoresInitialAsyncTask;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.realm.Realm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Checkout: started as the cart starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {

    /**
     * Application context shared by every test; the cart, group order and saved addresses checked
     * here are read through it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Signs in through the real SignInActivity form, so the token is saved exactly as the app
     * saves it.
     */
    static void signIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.emailEditText)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText("secret123");
        // A null view is passed because the submit handler is called directly instead of through a
        // button click.
        signIn.onSignInSubmit(null);
        // Sign-in finishes on a background request; waiting until the saved token is non-empty
        // keeps later authorised calls from running without it.
        TestSupport.idleUntil("sign-in", () -> !ContextHelper.getUserToken(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** As the app starts: the business (starter screen), then sign-in, then the store's details (pre-checkout). */
    static void store(String id) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Starts from a reset backend, so purchases from earlier tests do not shift the indexes
        // that purchase() reads.
        TestSupport.freshBackend();
        // Runs the app's initial business load from a starter screen; it finishes asynchronously
        // and stores the business's country among other values.
        new BusinessStoresInitialAsyncTask(Robolectric.buildActivity(StarterActivity.class).setup().get()).execute();
        // A non-null country marks the initial load as done; the steps below rely on the business
        // data it saved.
        TestSupport.idleUntil("business", () -> ContextHelper.getBusinessCountry(ctx) != null);
        ContextHelper.saveBusinessPreferredStore(ctx, id);
        // Fetches the store's details synchronously and saves them as checkout reads them, since
        // the UI flow that normally does this is not run here.
        BusinessHelper.saveBusinessInfo(ctx, (BusinessInfoResponse) new RestClient(ctx)
                .getObject("/business/" + id + "/details", BusinessInfoResponse.class));
        signIn();
    }

    /**
     * Puts one line in the cart with a single variant and no add-ons; the product name is the id,
     * so assertions can match either.
     */
    static void add(String productId, String sku, double price, int qty) {
        CartItem item = new CartItem();
        item.setProductId(productId);
        item.setProductName(productId);
        item.setQuantity(qty);
        CartItemVariant variant = new CartItemVariant();
        variant.setTypeSku(sku);
        variant.setLabel("[base]");
        variant.setPrice(price);
        item.setVariant(variant);
        item.setAddons(new ArrayList<>());
        CartHelper.addItem(RuntimeEnvironment.getApplication(), item);
    }

    static CheckoutActivity open(String method) {
        // The extra key is the one CheckoutActivity reads for the collection method, such as
        // "PICK_UP" or "DELIVER".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class).putExtra("ORDER_COLLECTION_METHOD_INTENT", method);
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        // Drops anything started so far (for example by sign-in or the cart), so next() only sees
        // screens this checkout starts.
        shadowOf(activity).clearNextStartedActivities();
        // Returns only once the bill is visible, so callers can read totals at once.
        waitSummary(activity);
        return activity;
    }

    /** All views with that id under root, in order. */
    private static List<View> all(View root, int id) {
        // Walks the tree depth-first, adding root before its children, so index 1 is the second
        // matching view in layout order; findViewById alone would only return the first.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    private static View in(Dialog d, int id) {
        // Null-tolerant so that wait conditions can be checked before any dialog exists, and
        // pickTime can test whether a button is present.
        return d == null ? null : d.findViewById(id);
    }

    /** The newest screen started, waited for (Robolectric keeps one stack for all activities; open clears it). */
    static Intent next(Activity a) {
        // Polls because the next screen is often started after a background request returns.
        TestSupport.idleUntil("next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        // Pops the intent, so a second call waits for a newer one.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Pickup or delivery time through the picker: tomorrow at noon. */
    static void pickTime(CheckoutActivity a) {
        // Opening the ready-time picker shows a dialog; Robolectric's latest dialog is taken as
        // that picker.
        a.findViewById(R.id.orderReadyTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (in(picker, R.id.deliverLaterButton) != null) { // inside delivery hours: now or later first
            in(picker, R.id.deliverLaterButton).performClick();
            // Choosing "later" opens a further dialog holding the day list, so picker is re-read.
            picker = ShadowDialog.getLatestDialog();
        }
        // Index 1 is the second day row, the day after today.
        all(picker.getWindow().getDecorView(), R.id.checkoutDayLayout).get(1).performClick();
        // The custom time button opens its own dialog with the TimePicker; picker still refers to
        // the day dialog, whose set button is pressed last.
        in(picker, R.id.customTimeBtn).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) in(custom, R.id.customTimePicker);
        // Sets 12:00 explicitly so the requested time lands at noon of the chosen day.
        time.setHour(12);
        time.setMinute(0);
        in(custom, R.id.customTimeConfirm).performClick();
        // Confirms on the day dialog, after the custom time dialog has returned its value.
        in(picker, R.id.setOrderReadyTimeBtn).performClick();
    }

    private void submitCash(CheckoutActivity a) {
        // Continue moves past the collection page, then submit opens the payment choice dialog,
        // where the cash button places the order.
        a.continueCheckout(a.findViewById(R.id.continueCheckoutButton));
        a.onCheckoutSubmit(a.findViewById(R.id.confirmCheckoutButton));
        in(ShadowDialog.getLatestDialog(), R.id.cashOnCollectBtn).performClick();
    }

    private JsonObject purchase(int i) {
        // Reads the first user's purchases in the order they were placed: index 0 is the first
        // order of the test, index 1 the second.
        return Backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("purchases").get(i).getAsJsonObject();
    }

    private static String text(CheckoutActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static double amount(String text) {
        // Keeps only digits and dots, so "$19.00" gives 19.0; any sign or currency symbol is
        // dropped, so the result is never negative, and text with no digits throws
        // NumberFormatException.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    private static void type(Dialog d, int id, String value) {
        ((EditText) in(d, id)).setText(value);
    }

    private static void waitSummary(CheckoutActivity a) {
        // The content view turns visible once the bill has been computed, including after a
        // charge, tip or promo change recalculates it.
        TestSupport.idleUntil("bill", () -> a.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickupPaidCash() throws Exception {
        store("1001-DT");
        // Adds a group member and activates the group order before checkout, so the test can show
        // the order ends it.
        GroupOrderHelper.addMember(ctx, "Ann");
        GroupOrderHelper.activateOrder(ctx);
        // Two items at 7.5 give a 15.0 subtotal before any store charges.
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("PICK_UP");
        // OR-ing with Color.BLACK forces the alpha byte to 0xFF, so the check passes for white
        // text of any opacity: 0xB3FFFFFF | 0xFF000000 = 0xFFFFFFFF.
        ViewGroup tabs = a.findViewById(R.id.orderTabLayout);
        for (int i = 0; i < 2; i++) // Pickup and Order summary: light on the teal bar
            assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(i)).getCurrentTextColor() | Color.BLACK);
        // Read before submitting, to compare with what the backend recorded.
        String total = text(a, R.id.grandTotalAmount);
        pickTime(a);
        submitCash(a);
        Intent next = next(a);
        assertEquals(CheckoutSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen is given the id of the transaction the backend created last.
        assertEquals(Backend.lastTransactionId(), next.getStringExtra("ORDER_TRX_ID_INTENT"));
        JsonObject p = purchase(0);
        assertEquals("PICK_UP", p.get("collectionMethod").getAsString());
        assertEquals("CASH_ON_COLLECT", p.get("paymentMethod").getAsString());
        assertEquals("Ann", p.getAsJsonObject("collectionInfo").get("collectorName").getAsString());
        JsonObject line = p.getAsJsonArray("purchaseEntries").get(0).getAsJsonObject();
        assertEquals("caesar-base", line.get("variantId").getAsString());
        assertEquals(2, line.get("count").getAsInt());
        // The bill shows two decimals, so a recorded 15.0 must appear as "15.00" at the end of the
        // text, whatever symbol precedes it.
        assertTrue(total, total.endsWith(String.format("%.2f", p.get("totalAmount").getAsDouble())));
        // The amount extra is String.valueOf of the double, so 15.0 travels as "15.0", not
        // "15.00".
        assertEquals(String.valueOf(p.get("totalAmount").getAsDouble()), next.getStringExtra("ORDER_AMOUNT_INTENT"));

        // Building the success screen is what clears the cart and the group order checked next.
        CheckoutSuccessActivity done = Robolectric.buildActivity(CheckoutSuccessActivity.class, next).setup().get();
        assertTrue(CartHelper.getItems(ctx).isEmpty());
        assertNull(GroupOrderHelper.getGroupOrderInfo(ctx));    // the group order ends with it
        // The order number shown is the first eight characters of the transaction id.
        assertTrue(((TextView) done.findViewById(R.id.orderNumberText)).getText().toString().contains(Backend.lastTransactionId().substring(0, 8)));
        done.findViewById(R.id.checkoutSuccessDoneBtn).performClick();
        Intent home = next(done);
        // The mask test checks only the clear-task bit; other flags on the intent may be set as
        // well.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // a new task: the paid checkout under it is closed, Back leaves the app
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void deliveryAreaChargePlaced() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("DELIVER");
        // The total before an address is chosen, so the charge can be checked as an exact
        // difference.
        double before = amount(text(a, R.id.grandTotalAmount));
        a.findViewById(R.id.deliveryLocation).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.line1Value, "1 Elm Street");
        type(d, R.id.cityNameEnterValue, "Shelbyville");
        type(d, R.id.stateValue, "IL");
        type(d, R.id.zipCodeValue, "62565");
        in(d, R.id.setDeliveryLocationReady).performClick();
        // The area charge appears after the address has been checked; the summary wait then
        // ensures the total has been recomputed with it.
        TestSupport.idleUntil("area", () -> a.findViewById(R.id.deliveryChargeArea).getVisibility() == View.VISIBLE);
        waitSummary(a);
        // With a 4.0 charge, the 15.0-based total read earlier must rise by exactly 4.0.
        assertEquals(4.0, amount(text(a, R.id.deliveryChargeAmount)), 0.001);
        assertEquals(before + 4.0, amount(text(a, R.id.grandTotalAmount)), 0.001);

        pickTime(a);
        submitCash(a);
        next(a);
        // The same 4.0 must reach the order as its delivery charge.
        assertEquals(4.0, purchase(0).getAsJsonObject("deliveryCharge").get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void deliveryQuotationPlacedAndKeptInAddressBook() throws Exception {
        // This store prices delivery by quotation rather than by area.
        store("1001-HB");
        add("caesar", "caesar-base", 7.5, 2);
        // the cart's checkout button fetches the postcode list (pre-checkout)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the cart and pressing its checkout button loads the store's postcode list into
        // the Realm cache, which the address dialog reads.
        MainActivityTest.openCart(main);
        main.findViewById(R.id.checkoutButton).performClick();
        TestSupport.idleUntil("postcodes", () -> !new BusinessCacheHelper(RealmDbConfiguration.getRealm(ctx)).isPostalCodeCacheEmpty());
        CheckoutActivity a = open("DELIVER");
        double before = amount(text(a, R.id.grandTotalAmount));
        a.findViewById(R.id.deliveryLocation).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The country field opens its own list dialog; position 3 is picked by both position and
        // id.
        in(d, R.id.countryItems).performClick();
        ((ListView) in(ShadowDialog.getLatestDialog(), R.id.countryList)).performItemClick(null, 3, 3); // Australia
        type(d, R.id.line1Value, "5 Ocean Drive");
        type(d, R.id.zipCodeValue, "2999"); // not in the list: no suburb, refused
        // A postcode with no known suburb leaves the address incomplete, so confirming only shows
        // a toast and the dialog stays.
        in(d, R.id.setDeliveryLocationReady).performClick();
        assertEquals(ctx.getString(R.string.chekout_delivery_location_not_completed), ShadowToast.getTextOfLatestToast());
        type(d, R.id.zipCodeValue, "M5H 2N2"); // a code with letters fills nothing
        // A postcode with letters is not looked up, so the state stays empty.
        assertEquals("", ((TextView) in(d, R.id.selectedStateValue)).getText().toString());
        type(d, R.id.zipCodeValue, "2000");
        // A listed postcode fills city and state together.
        assertEquals("Sydney|New South Wales", ((TextView) in(d, R.id.cityWithSelectedItems)).getText() + "|"
                + ((TextView) in(d, R.id.selectedStateValue)).getText());
        assertTrue(in(d, R.id.cityWithSelectedItems).isShown());
        in(d, R.id.setDeliveryLocationReady).performClick();
        // Confirming a complete address fetches quotations; the wait ends when their list dialog
        // is showing.
        TestSupport.idleUntil("quotations", () -> in(ShadowDialog.getLatestDialog(), R.id.deliveryQuotationList) != null);
        ((ListView) in(ShadowDialog.getLatestDialog(), R.id.deliveryQuotationList)).performItemClick(null, 0, 0);
        TestSupport.idleUntil("shipping", () -> a.findViewById(R.id.shippingChargeArea).getVisibility() == View.VISIBLE);
        waitSummary(a);
        assertEquals(17.0, amount(text(a, R.id.shippingChargeAmount)), 0.001);
        // The chosen 17.0 quotation is added to the total as a shipping charge.
        assertEquals(before + 17.0, amount(text(a, R.id.grandTotalAmount)), 0.001);

        // No time is picked before submitting in this quotation flow.
        submitCash(a);
        next(a);
        JsonObject p = purchase(0);
        // The order keeps the id of the accepted quotation together with the address the dialog
        // built, country as its two-letter code.
        assertEquals("intl", p.getAsJsonObject("deliveryInfo").getAsJsonObject("acceptedDeliveryChargeQuotation").get("id").getAsString());
        JsonObject address = p.getAsJsonObject("deliveryInfo").getAsJsonObject("deliveryAddress");
        assertEquals("Sydney|New South Wales|AU", address.get("city").getAsString() + "|" + address.get("state").getAsString()
                + "|" + address.get("country").getAsString());
        // The bill shown must equal the recorded total.
        assertEquals(amount(text(a, R.id.grandTotalAmount)), p.get("totalAmount").getAsDouble(), 0.001);

        // The address book lists it beside another saved one; a deletion is kept.
        DeliveryLocationCache home = new DeliveryLocationCache();
        home.setLine1("1 Elm Street");
        home.setTag("Home");
        // A second saved address is added directly so the address book has two rows.
        ContextHelper.addItemToDeliveryLocations(ctx, home);
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ListView list = book.findViewById(R.id.addressBookList);
        // Two rows: the one saved by the checkout and the one just added, with the checkout's
        // address first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5 Ocean Drive", ((DeliveryLocationCache) list.getAdapter().getItem(0)).getLine1());
        // getView with no recycled view builds a fresh row bound to position 0; its delete button
        // removes that address.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton).performClick();
        assertEquals("1 Elm Street", ContextHelper.getDeliveryLocations(ctx).get(0).getLine1());
        // After the delete only the "Home" address remains, read back from the stored locations
        // rather than from the list.
        assertEquals(1, ContextHelper.getDeliveryLocations(ctx).size());
    }

    @Test
    public void promoCodeExpiredThenValid() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("PICK_UP");
        double before = amount(text(a, R.id.grandTotalAmount));
        ((EditText) a.findViewById(R.id.promoCode)).setText("summer5");
        a.findViewById(R.id.applyPromoCode).performClick();
        TestSupport.idleUntil("promo error", () -> in(ShadowDialog.getLatestDialog(), R.id.onButton) != null);
        assertEquals(a.getString(R.string.checkout_promo_code_expired_error),
                ((TextView) in(ShadowDialog.getLatestDialog(), R.id.errorMessage)).getText().toString());
        // The error dialog is dismissed before the second code is tried.
        in(ShadowDialog.getLatestDialog(), R.id.onButton).performClick();

        ((EditText) a.findViewById(R.id.promoCode)).setText("save10");
        a.findViewById(R.id.applyPromoCode).performClick();
        // A valid code shows its discount area, and the summary wait lets the total be recomputed.
        TestSupport.idleUntil("promo", () -> a.findViewById(R.id.promoDiscountArea).getVisibility() == View.VISIBLE);
        waitSummary(a);
        assertTrue(amount(text(a, R.id.promoDiscountAmount)) > 0);
        assertTrue(amount(text(a, R.id.grandTotalAmount)) < before);

        pickTime(a);
        submitCash(a);
        next(a);
        // The code typed in lower case is recorded in upper case.
        assertEquals("SAVE10", purchase(0).getAsJsonObject("promo").get("code").getAsString());
    }

    @Test
    public void tipAddsToTotal() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("PICK_UP");
        double before = amount(text(a, R.id.grandTotalAmount));
        a.findViewById(R.id.addTipAmountBtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The second tip option is chosen; on the 15.0 cart it comes to 1.5.
        all(d.getWindow().getDecorView(), R.id.tipPercentageTxt).get(1).performClick();
        // The tip only applies once confirmed.
        in(d, R.id.confirmButton).performClick();
        TestSupport.idleUntil("tip", () -> a.findViewById(R.id.tipAmountTxt).getVisibility() == View.VISIBLE);
        waitSummary(a);
        assertEquals(1.5, amount(text(a, R.id.tipAmountTxt)), 0.001);
        assertEquals(before + 1.5, amount(text(a, R.id.grandTotalAmount)), 0.001);

        // a choice closed unconfirmed is not what a later confirm sends
        a.findViewById(R.id.changeTipAmountBtn).performClick();
        d = ShadowDialog.getLatestDialog();
        // A third option is picked, then the dialog is closed without confirming.
        all(d.getWindow().getDecorView(), R.id.tipPercentageTxt).get(2).performClick();
        in(d, R.id.closeDialogBtn).performClick();
        a.findViewById(R.id.changeTipAmountBtn).performClick();
        // Reopening and confirming straight away must send the tip already applied, so the tip
        // stays 1.5.
        in(ShadowDialog.getLatestDialog(), R.id.confirmButton).performClick();
        waitSummary(a);
        assertEquals(1.5, amount(text(a, R.id.tipAmountTxt)), 0.001);
    }

    /** The device's geocoder: one match, with a single address line. */
    @Implements(Geocoder.class)
    public static class OneLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A single full address line sits at index 0, with the parts also set separately, so
            // the dialog can fill its fields from either.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Elm Street, Shelbyville, IL 62565");
            address.setFeatureName("1 Elm Street");
            address.setLocality("Shelbyville");
            address.setAdminArea("IL");
            address.setPostalCode("62565");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneLineGeocoder.class)
    public void currentLocationFillsTheAddressAndFindsItsArea() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("DELIVER");
        a.findViewById(R.id.deliveryLocation).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The current-location button fills the fields asynchronously; the wait ends once the
        // postcode holds the geocoded value.
        in(d, R.id.chooseCurrentLocation).performClick();
        TestSupport.idleUntil("address", () -> ((TextView) in(d, R.id.zipCodeValue)).getText().toString().equals("62565"));
        assertEquals("1 Elm Street", ((TextView) in(d, R.id.line1Value)).getText().toString());
        in(d, R.id.setDeliveryLocationReady).performClick();
        TestSupport.idleUntil("area", () -> a.findViewById(R.id.deliveryChargeArea).getVisibility() == View.VISIBLE);
        waitSummary(a);
        // The geocoded address falls in the same charge area as the typed one, so the charge is
        // again 4.0.
        assertEquals(4.0, amount(text(a, R.id.deliveryChargeAmount)), 0.001);
        pickTime(a);
        // After a time is picked, the latest toast must not be the empty-address warning, showing
        // the geocoded address was kept.
        assertNotEquals(ctx.getString(R.string.checkout_empty_delivery_address_notification), ShadowToast.getTextOfLatestToast());
    }

    /** Submits with PayPal; the stand-in PayPal screen answers; its result goes back to the checkout. */
    private void payPal(CheckoutActivity a, boolean confirm) {
        a.continueCheckout(a.findViewById(R.id.continueCheckoutButton));
        a.onCheckoutSubmit(a.findViewById(R.id.confirmCheckoutButton));
        // Choosing PayPal starts PaymentActivity for a result once the order has been created on
        // the backend.
        in(ShadowDialog.getLatestDialog(), R.id.payWithPaypalBtn).performClick();
        TestSupport.idleUntil("PayPal", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // Takes the intent from the for-result list, since the result must be delivered back
        // against it.
        Intent payPal = shadowOf(a).getNextStartedActivityForResult().intent;
        // Pops the same start from the plain list as well, so a later next() does not return the
        // PayPal screen.
        shadowOf(a).getNextStartedActivity();
        // Sets whether the PayPal screen reports a confirmed payment; this is static and outlives
        // the call.
        PaymentActivity.setConfirm(confirm);
        // On confirmation the newest transaction is marked paid on the backend before the result
        // reaches the checkout.
        if (confirm) Backend.markPaid(Backend.lastTransactionId());
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, payPal).setup().get();
        // Hands the screen's result code and data to the checkout as its activity result.
        shadowOf(a).receiveResult(payPal, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void payPalUnpaidStaysThenConfirmedSucceeds() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("PICK_UP");
        pickTime(a);
        payPal(a, false);
        // Gives any follow-up work time to run, so the checks below can show that nothing was
        // started.
        TestSupport.idleFor(300);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // An unconfirmed payment leaves the order TEMPORARY and the checkout open.
        assertEquals("TEMPORARY", purchase(0).get("purchaseStatus").getAsString());

        // A second checkout places a second order, which is index 1.
        CheckoutActivity b = open("PICK_UP");
        pickTime(b);
        payPal(b, true);
        // Resets the static confirm flag so later tests start unconfirmed.
        PaymentActivity.setConfirm(false);
        Intent next = next(b);
        assertEquals(CheckoutSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(purchase(1).get("transactionId").getAsString(), next.getStringExtra("ORDER_TRX_ID_INTENT"));
        // The confirmed order is ACCEPTED and carries a payment key.
        assertEquals("ACCEPTED", purchase(1).get("purchaseStatus").getAsString());
        assertNotNull(purchase(1).get("paymentKey"));
    }

    @Test
    public void emptyCollectorNameIsRefused() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("PICK_UP");
        pickTime(a);
        EditText name = a.findViewById(R.id.orderCollectorName);
        name.setText("");
        // Moves to the summary page so the test can see the checkout return to the collection
        // page.
        a.orderViewPager.setCurrentItem(1);
        a.onCheckoutSubmit(a.findViewById(R.id.confirmCheckoutButton));
        // Submitting with an empty collector name goes back to page 0 and flags the name field.
        assertEquals(0, a.orderViewPager.getCurrentItem());
        assertEquals(a.getString(R.string.checkout_enter_order_picker_name_message), String.valueOf(name.getError()));
        // No payment dialog was opened.
        assertNull(in(ShadowDialog.getLatestDialog(), R.id.cashOnCollectBtn));
        TestSupport.idleFor(300);
        // After a pause the user has no purchases entry at all, so no order was created.
        assertFalse(Backend.data().getAsJsonArray("users").get(0).getAsJsonObject().has("purchases"));
    }

    @Test
    public void outOfStockAtOrderShowsItsDialog() throws Exception {
        store("1001-DT");
        // Three brownies at 3.0 each.
        add("brownie", "brownie-base", 3.0, 3);
        CheckoutActivity a = open("PICK_UP");
        // Another order takes three of the five brownies after this bill was made.
        CheckoutActivity other = open("PICK_UP");
        pickTime(other);
        submitCash(other);
        // Pops the other checkout's success screen from Robolectric's shared start list, so the
        // later check sees only what this checkout starts.
        next(other);

        Realm realm = RealmDbConfiguration.getRealm(ctx);
        // Waits until brownie details are in the Realm catalogue, so the stock dialog can describe
        // the item.
        TestSupport.idleUntil("catalogue", () -> new BusinessCacheHelper(realm).getProductDetails("brownie") != null);
        pickTime(a);
        submitCash(a);
        // Submitting from the first checkout is refused for stock and shows the reorder dialog
        // with the stock title.
        TestSupport.idleUntil("stock dialog", () -> in(ShadowDialog.getLatestDialog(), R.id.cartReorderItems) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.card_re_order_dialog_stock_title_header), ((TextView) in(d, R.id.dialogTitle)).getText().toString());
        assertEquals(View.VISIBLE, in(d, R.id.fullCompleteBtnArea).getVisibility());
        in(d, R.id.gotItBtn).performClick();
        // Confirming the dialog empties the cart and returns to the main screen.
        assertTrue(CartHelper.getItems(ctx).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
