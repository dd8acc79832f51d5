package io.jalrivik.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.async.task.BusinessStoresInitialAsyncTask;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private void signIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.emailEditText)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText("secret123");
        signIn.onSignInSubmit(null);
        TestSupport.idleUntil("sign-in", () -> !ContextHelper.getUserToken(ctx).isEmpty());
    }

    /** As the app starts: the business (starter screen), then sign-in, then the store's details (pre-checkout). */
    private void store(String id) throws Exception {
        TestSupport.freshBackend();
        new BusinessStoresInitialAsyncTask(Robolectric.buildActivity(StarterActivity.class).setup().get()).execute();
        TestSupport.idleUntil("business", () -> ContextHelper.getBusinessCountry(ctx) != null);
        ContextHelper.saveBusinessPreferredStore(ctx, id);
        BusinessHelper.saveBusinessInfo(ctx, (BusinessInfoResponse) new RestClient(ctx)
                .getObject("/business/" + id + "/details", BusinessInfoResponse.class));
        signIn();
    }

    private void add(String productId, String sku, double price, int qty) {
        CartItem item = new CartItem();
        item.setProductId(productId);
        item.setProductName(productId);
        item.setQuantity(qty);
        CartItemVariant variant = new CartItemVariant();
        variant.setTypeSku(sku);
        variant.setPrice(price);
        item.setVariant(variant);
        item.setAddons(new ArrayList<>());
        CartHelper.addItem(ctx, item);
    }

    private CheckoutActivity open(String method) {
        Intent intent = new Intent(ctx, CheckoutActivity.class).putExtra("ORDER_COLLECTION_METHOD_INTENT", method);
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        TestSupport.idleUntil("bill", () -> activity.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** All views with that id under root, in order. */
    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    private static View in(Dialog d, int id) {
        return d.findViewById(id);
    }

    /** Pickup time through the picker: tomorrow at noon. */
    private void pickTime(CheckoutActivity a) {
        a.findViewById(R.id.orderReadyTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        all(picker.getWindow().getDecorView(), R.id.checkoutDayLayout).get(1).performClick();
        in(picker, R.id.customTimeBtn).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) in(custom, R.id.customTimePicker);
        time.setHour(12);
        time.setMinute(0);
        in(custom, R.id.customTimeConfirm).performClick();
        in(picker, R.id.setOrderReadyTimeBtn).performClick();
    }

    private void submitCash(CheckoutActivity a) {
        a.continueCheckout(a.findViewById(R.id.continueCheckoutButton));
        a.onCheckoutSubmit(a.findViewById(R.id.confirmCheckoutButton));
        in(ShadowDialog.getLatestDialog(), R.id.cashOnCollectBtn).performClick();
    }

    @Test
    public void pickupPaidCash() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("PICK_UP");
        String total = ((TextView) a.findViewById(R.id.grandTotalAmount)).getText().toString();
        pickTime(a);
        submitCash(a);
        TestSupport.idleUntil("success", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckoutSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Backend.lastTransactionId(), next.getStringExtra("ORDER_TRX_ID_INTENT"));
        JsonObject p = Backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("purchases").get(0).getAsJsonObject();
        assertEquals("PICK_UP", p.get("collectionMethod").getAsString());
        assertEquals("CASH_ON_COLLECT", p.get("paymentMethod").getAsString());
        assertEquals("Ann", p.getAsJsonObject("collectionInfo").get("collectorName").getAsString());
        JsonObject line = p.getAsJsonArray("purchaseEntries").get(0).getAsJsonObject();
        assertEquals("caesar-base", line.get("variantId").getAsString());
        assertEquals(2, line.get("count").getAsInt());
        assertTrue(total, total.endsWith(String.format("%.2f", p.get("totalAmount").getAsDouble())));
        assertEquals(String.valueOf(p.get("totalAmount").getAsDouble()), next.getStringExtra("ORDER_AMOUNT_INTENT"));
    }

    private static String text(CheckoutActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static double amount(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    private static void type(Dialog d, int id, String value) {
        ((EditText) in(d, id)).setText(value);
    }

    private static void waitSummary(CheckoutActivity a) {
        TestSupport.idleUntil("bill", () -> a.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deliveryAreaChargeInSummary() throws Exception {
        store("1001-DT");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("DELIVER");
        double before = amount(text(a, R.id.grandTotalAmount));
        a.findViewById(R.id.deliveryLocation).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.line1Value, "1 Elm Street");
        type(d, R.id.cityNameEnterValue, "Springfield");
        type(d, R.id.stateValue, "IL");
        type(d, R.id.zipCodeValue, "62701");
        in(d, R.id.setDeliveryLocationReady).performClick();
        TestSupport.idleUntil("area", () -> a.findViewById(R.id.deliveryChargeArea).getVisibility() == View.VISIBLE);
        waitSummary(a);
        assertEquals(2.5, amount(text(a, R.id.deliveryChargeAmount)), 0.001);
        assertEquals(before + 2.5, amount(text(a, R.id.grandTotalAmount)), 0.001);
    }

    @Test
    public void deliveryQuotationPlacedAndKeptInAddressBook() throws Exception {
        store("1001-HB");
        add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = open("DELIVER");
        double before = amount(text(a, R.id.grandTotalAmount));
        a.findViewById(R.id.deliveryLocation).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.line1Value, "5 Ocean Drive");
        type(d, R.id.zipCodeValue, "10001");
        type(d, R.id.editCity, "New York");
        in(d, R.id.selectedStateValue).performClick();
        ((ListView) in(ShadowDialog.getLatestDialog(), R.id.deliveryLocationList)).performItemClick(null, 0, 0);
        in(d, R.id.setDeliveryLocationReady).performClick();
        TestSupport.idleUntil("quotations", () -> in(ShadowDialog.getLatestDialog(), R.id.deliveryQuotationList) != null);
        ((ListView) in(ShadowDialog.getLatestDialog(), R.id.deliveryQuotationList)).performItemClick(null, 0, 0);
        TestSupport.idleUntil("shipping", () -> a.findViewById(R.id.shippingChargeArea).getVisibility() == View.VISIBLE);
        waitSummary(a);
        assertEquals(5.0, amount(text(a, R.id.shippingChargeAmount)), 0.001);
        assertEquals(before + 5.0, amount(text(a, R.id.grandTotalAmount)), 0.001);

        submitCash(a);
        TestSupport.idleUntil("success", () -> shadowOf(a).peekNextStartedActivity() != null);
        JsonObject p = Backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("purchases").get(0).getAsJsonObject();
        assertEquals("std", p.getAsJsonObject("deliveryInfo").getAsJsonObject("acceptedDeliveryChargeQuotation").get("id").getAsString());
        assertEquals(amount(text(a, R.id.grandTotalAmount)), p.get("totalAmount").getAsDouble(), 0.001);

        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ListView list = book.findViewById(R.id.addressBookList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5 Ocean Drive", ((DeliveryLocationCache) list.getAdapter().getItem(0)).getLine1());
    }
}
