/*
 * Robolectric tests of card payment from the checkout: each gateway's web window, the failure
 * dialogs, saved cards, and cancelling either by choice or on an SSL error, with results checked
 * in the backend's data. checkout() builds a ready pickup order through CheckoutActivityTest's
 * helpers, and pay() submits it and taps the provider's row in the payment dialog. window() builds
 * whatever activity the checkout started. handBack() fetches the page the WebView last loaded,
 * takes its return link and passes it to the WebViewClient as the WebView would. Backend.markPaid
 * is called before handing back whenever a payment should succeed.
 */
package io.jalrivik.basic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.rest.domain.PaymentSelectionMethod;
import io.jalrivik.basic.util.ContextHelper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Card gateways: the payment windows, saved cards, cancel, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWindowsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Signed in at store 1001-DT with a cart, on the checkout's summary with a pickup time set. */
    /** A pickup order of two Caesar salads, signed in at the Downtown store, ready to submit. */
    private static CheckoutActivity checkout() throws Exception {
        // The order of steps matters: store, cart line, open the checkout for pickup, pick a time,
        // then continue to the summary.
        CheckoutActivityTest.store("1001-DT");
        CheckoutActivityTest.add("caesar", "caesar-base", 7.5, 2);
        CheckoutActivity a = CheckoutActivityTest.open("PICK_UP");
        CheckoutActivityTest.pickTime(a);
        a.continueCheckout(a.findViewById(R.id.continueCheckoutButton));
        return a;
    }

    /** Places the order with the payment dialog's row of that provider; answers the row's label. */
    private static String pay(CheckoutActivity a, String provider) {
        // Submitting opens the payment dialog whose rows list the providers.
        a.onCheckoutSubmit(a.findViewById(R.id.confirmCheckoutButton));
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.paymentTypes);
        ListAdapter adapter = rows.getAdapter();
        // The loop has no bound and ends only by returning, so the provider must be among the
        // dialog's rows.
        for (int i = 0; ; i++)
            if (provider.equals(((PaymentSelectionMethod) adapter.getItem(i)).getId())) {
                // A row view is built fresh from the adapter. Its paymentType view is clicked, and
                // its shown name is returned.
                View row = adapter.getView(i, null, rows);
                row.findViewById(R.id.paymentType).performClick();
                return ((TextView) row.findViewById(R.id.paymentName)).getText().toString();
            }
    }

    /** The payment window the checkout opened, started with its intent. */
    @SuppressWarnings("unchecked")
    private static PaymentWebViewActivity window(CheckoutActivity a) throws Exception {
        Intent intent = CheckoutActivityTest.next(a);
        // The class comes from the started intent, so each gateway's own PaymentWebViewActivity
        // subclass is built; the cast is unchecked.
        Class<PaymentWebViewActivity> screen = (Class<PaymentWebViewActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Follows the page's return link as the WebView would. */
    private static void handBack(PaymentWebViewActivity w) throws Exception {
        // A true result means the activity handles the return link itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(w.webView).getWebViewClient().shouldOverrideUrlLoading(w.webView, returnLink(w)));
    }

    private static String returnLink(PaymentWebViewActivity w) throws Exception {
        // The page is fetched again over HTTP from the last loaded URL, so that URL must be
        // reachable from the test.
        String page = new String(new URL(shadowOf(w.webView).getLastLoadedUrl()).openStream().readAllBytes(), UTF_8);
        // This regex needs the id attribute before href, both in double quotes, and takes the href
        // value.
        Matcher link = Pattern.compile("id=\"return\" href=\"([^\"]+)\"").matcher(page);
        // On a miss, the whole page is printed as the failure message.
        assertTrue(page, link.find());
        return link.group(1);
    }

    /** The newest dialog having that view, once shown. */
    private static Dialog dialogWith(int id) {
        // Waits until the newest dialog is showing and holds the view, since dialogs open after
        // asynchronous calls.
        TestSupport.idleUntil("dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static JsonArray purchases() {
        // These are the first user's purchases in the backend's data.
        return Backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("purchases");
    }

    @Test
    public void aprivaUnpaidFailsThenPaidSucceedsAndSavesTheCard() throws Exception {
        CheckoutActivity a = checkout();
        pay(a, "apriva");
        PaymentWebViewActivity w = window(a);
        assertTrue(w instanceof AprivaPaymentWebViewActivity);
        // Handing back before the transaction is marked paid gives the failure dialog.
        handBack(w);
        Dialog failed = dialogWith(R.id.paymentErrorReason);
        assertEquals(a.getString(R.string.checkout_payment_apriva_validation_error), text(failed, R.id.paymentErrorReason));
        // This failure offers no retry button.
        assertEquals(View.GONE, failed.findViewById(R.id.paymentRetryButton).getVisibility());
        failed.findViewById(R.id.cancelRetry).performClick();
        assertEquals(MainActivity.class.getName(), CheckoutActivityTest.next(w).getComponent().getClassName());
        // The unpaid purchase stays on the server (not removed) and nothing is kept for retry.
        assertEquals("TEMPORARY", purchases().get(0).getAsJsonObject().get("purchaseStatus").getAsString());
        assertTrue(ContextHelper.getRetryablePaymentTypes(ctx).isEmpty());

        pay(a, "apriva");
        w = window(a);
        // The transaction is marked paid before the hand-back, so the completion check succeeds.
        Backend.markPaid(w.transactionId);
        handBack(w);
        Intent success = CheckoutActivityTest.next(w);
        assertEquals(CheckoutSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen receives the backend's latest transaction id.
        assertEquals(Backend.lastTransactionId(), success.getStringExtra("ORDER_TRX_ID_INTENT"));
        Robolectric.buildActivity(CheckoutSuccessActivity.class, success).setup();
        dialogWith(R.id.saveCardBtn).findViewById(R.id.saveCardBtn).performClick();
        Dialog saved = ShadowDialog.getLatestDialog();
        // The save call is asynchronous, so the test waits for the message view to become visible.
        TestSupport.idleUntil("card saved", () -> saved.findViewById(R.id.saveCardMessageView).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.card_on_file_card_saved_message), text(saved, R.id.saveCardMessage));
        JsonArray cards = Backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cards");
        assertEquals("apriva", cards.get(0).getAsJsonObject().get("gatewayProviderId").getAsString());
    }

    @Test
    public void eachOtherGatewayWindowReachesItsCompleteCall() throws Exception {
        CheckoutActivity a = checkout();
        // Each row holds the provider id, the simple name of its window class, and the error text
        // for an unpaid return. For example, "creditcall" opens WorldPayPaymentWebViewActivity.
        String[][] gateways = {
                {"paycorp", "PayCorpPaymentCompleteActivity", a.getString(R.string.checkout_payment_apriva_validation_error)},
                {"nmi", "NMIPaymentCompleteActivity", a.getString(R.string.checkout_payment_nmi_complete_error)},
                {"tap-cas", "CasPaymentCompleteActivity", a.getString(R.string.checkout_payment_apriva_not_supported)},
                {"ipg-payment", "IpgPaymentCompleteActivity", a.getString(R.string.checkout_payment_ipg_payment_error, "The payment was not completed")},
                {"creditcall", "WorldPayPaymentWebViewActivity", a.getString(R.string.checkout_payment_apriva_validation_error)},
                {"jalrivik-pgw", "JalrivikPgwPaymentCompleteActivity", a.getString(R.string.checkout_payment_apriva_validation_error)}};
        for (String[] g : gateways) {
            String label = pay(a, g[0]);
            // Only "tap-cas" has its own label; every other provider's row shows the pay_corp
            // text.
            assertEquals(a.getString(g[0].equals("tap-cas") ? R.string.payment_method_dialog_box_cas_payment
                    : R.string.payment_method_dialog_box_pay_corp), label);
            PaymentWebViewActivity w = window(a);
            assertEquals(g[0], g[1], w.getClass().getSimpleName());
            // The window carries the transaction the submit created.
            assertEquals(Backend.lastTransactionId(), w.transactionId);
            assertEquals(g[0], g[2], text(dialogAfterHandBack(w), R.id.paymentErrorReason));
        }
    }

    @Test
    public void aRefusalWithAPageInsteadOfJsonShowsTheInternalError() throws Exception {
        CheckoutActivity a = checkout();
        for (String gateway : new String[]{"apriva", "paycorp", "nmi", "tap-cas", "ipg-payment", "creditcall", "jalrivik-pgw"}) {
            pay(a, gateway);
            PaymentWebViewActivity w = window(a);
            ((HttpServer) System.getProperties().get("backend.server")).createContext(
                    new URL(returnLink(w)).getPath(), x -> {
                        byte[] page = "<html>Payment Required</html>".getBytes(UTF_8);
                        x.sendResponseHeaders(402, page.length);
                        x.getResponseBody().write(page);
                        x.close();
                    });
            // Every gateway then shows the general internal error text.
            assertEquals(gateway, a.getString(R.string.internal_error), text(dialogAfterHandBack(w), R.id.paymentErrorReason));
        }
    }

    private static Dialog dialogAfterHandBack(PaymentWebViewActivity w) throws Exception {
        // The current dialog is noted first. Otherwise an earlier failure dialog, which also has
        // paymentErrorReason, would satisfy dialogWith at once.
        Dialog before = ShadowDialog.getLatestDialog();
        handBack(w);
        TestSupport.idleUntil("failure", () -> ShadowDialog.getLatestDialog() != before);
        return dialogWith(R.id.paymentErrorReason);
    }

    @Test
    public void savedCardFailsUnpaidThenPays() throws Exception {
        CheckoutActivity a = checkout();
        // A saved creditcall card, set as the first user's only card.
        JsonObject card = new JsonObject();
        card.addProperty("cardId", "card-1");
        card.addProperty("gatewayProviderId", "creditcall");
        card.addProperty("processor", "WorldPay");
        card.addProperty("maskedCardNumber", "xxxx-xxxx-xxxx-4242");
        synchronized (Backend.class) {
            JsonArray cards = new JsonArray();
            cards.add(card);
            Backend.data().getAsJsonArray("users").get(0).getAsJsonObject().add("cards", cards);
        }
        // The first round leaves the transaction unpaid and the second marks it paid, both using
        // the same checkout.
        for (boolean paid : new boolean[]{false, true}) {
            pay(a, "creditcall");
            ListView myCards = dialogWith(R.id.myCards).findViewById(R.id.myCards);
            View row = myCards.getAdapter().getView(0, null, myCards);
            // The masked number "xxxx-xxxx-xxxx-4242" is shown as "**** **** **** 4242".
            assertEquals("**** **** **** 4242", ((TextView) row.findViewById(R.id.cardMaskNumber)).getText().toString());
            // This marks the transaction the submit just created, before the card row is tapped.
            if (paid) Backend.markPaid(Backend.lastTransactionId());
            row.performClick();
            if (!paid) {
                Dialog failed = dialogWith(R.id.paymentErrorReason);
                assertEquals(a.getString(R.string.card_on_file_saved_error_message), text(failed, R.id.paymentErrorReason));
                // The failure dialog is dismissed so the second round starts from a closed dialog.
                failed.dismiss();
            }
        }
        Intent success = CheckoutActivityTest.next(a);
        assertEquals(CheckoutSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(Backend.lastTransactionId(), success.getStringExtra("ORDER_TRX_ID_INTENT"));
        // Index 1 is the second attempt's purchase; the unpaid first one stays at index 0.
        assertEquals("PAID_FULLY", purchases().get(1).getAsJsonObject().get("paymentStatus").getAsString());
    }

    @Test
    public void cancelAsksAndSslErrorRemovesThePurchase() throws Exception {
        CheckoutActivity a = checkout();
        pay(a, "paycorp");
        PaymentWebViewActivity w = window(a);
        w.onBackPressed();
        // The first back press asks for confirmation. Choosing to keep the payment leaves the
        // window open.
        dialogWith(R.id.cancelPayCorpPaymentCancelFlow).findViewById(R.id.cancelPayCorpPaymentCancelFlow).performClick();
        assertFalse(w.isFinishing());
        w.onBackPressed();
        dialogWith(R.id.payCorpPaymentCancelVerification).findViewById(R.id.payCorpPaymentCancelVerification).performClick();
        assertTrue(w.isFinishing());
        assertEquals(MainActivity.class.getName(), CheckoutActivityTest.next(w).getComponent().getClassName());
        // Only the one purchase made through PayCorp is on the server.
        assertEquals(1, purchases().size());

        pay(a, "nmi");
        PaymentWebViewActivity n = window(a);
        boolean[] cancelled = {false};
        // The WebViewClient's SSL error callback is called with a handler that records cancel and
        // with a null error.
        shadowOf(n.webView).getWebViewClient().onReceivedSslError(n.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // The dialog's cancel button cancels the handler and finishes the window.
        dialogWith(R.id.cancelButton).findViewById(R.id.cancelButton).performClick();
        assertTrue(cancelled[0]);
        assertTrue(n.isFinishing());
        // The removal is asynchronous, so the test polls until the count is back to 1. The
        // remaining purchase is then checked not to be the NMI transaction.
        TestSupport.idleUntil("purchase removed", () -> purchases().size() == 1);
        assertNotEquals(n.transactionId, purchases().get(0).getAsJsonObject().get("transactionId").getAsString());
    }
}
