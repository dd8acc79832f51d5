/*
 * Tests several main-screen fragments under Robolectric: contact details, purchase history and
 * reorder, notifications and topics, stamp-card rewards, language switching, group ordering and
 * the cart. Each test starts from a reset backend and a MainActivity whose store has been chosen
 * by setUp; helpers sign in and place orders straight through RestClient, then show() swaps a
 * fragment in and the test reads the result as a joined string of texts. Changes to the Backend's
 * JSON data are made inside a block synchronized on Backend.class, the same lock subscriptions()
 * takes to read it.
 */
package io.jalrivik.basic.fragment.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

import backend.Backend;
import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.activity.SignInActivity;
import io.jalrivik.basic.async.task.BusinessCachingAsyncTask;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.PurchaseCollectionInfo;
import io.jalrivik.basic.rest.request.CheckoutRequest;
import io.jalrivik.basic.rest.request.SignInRequest;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.rest.response.SignInResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.LanguageUtil;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    /**
     * The MainActivity every fragment is shown in; the language test builds new instances from it.
     */
    MainActivity activity;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Resets the backend before the activity is built, so nothing from an earlier test is
        // loaded.
        TestSupport.freshBackend();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        chooseStore(activity);
    }

    /** What the store picker leaves behind: the store, its details and currency. */
    static void chooseStore(Context context) throws Exception {
        // Saves what the store picker would: store id, currency symbol and the store's details,
        // fetched synchronously.
        ContextHelper.saveBusinessPreferredStore(context, "1001-DT");
        ContextHelper.saveBusinessCurrencySymbol(context, "$");
        BusinessInfoResponse store = (BusinessInfoResponse) new RestClient(context)
                .getObject("/business/1001-DT/details", BusinessInfoResponse.class);
        BusinessHelper.saveBusinessInfo(context, store);
        // The details are saved both as the business info and as the preferred business info.
        BusinessHelper.savePreferredBusinessInfo(context, store);
    }

    /**
     * Signs in through the REST API directly and saves the token and account as the sign-in screen
     * would; placeOrder needs the token.
     */
    static void signIn(Context context) throws Exception {
        SignInRequest request = new SignInRequest();
        request.setUsername("ann@example.com");
        request.setPassword("secret123");
        SignInResponse session = (SignInResponse) new RestClient(context)
                .postObject("/business/1001/user/login", request, SignInResponse.class);
        ContextHelper.saveUserToken(context, session.getToken());
        ContextHelper.saveUserAccountDetails(context, session.getAccount());
    }

    /** A pick-up order of small lattes placed on the stand-in (the checkout screens are another area's). */
    static CheckoutResponse placeOrder(Context context, int quantity, String paymentMethod) throws Exception {
        CheckoutItem item = new CheckoutItem();
        item.setProductId("latte");
        item.setVariantId("latte-s");
        item.setQuantity(quantity);
        item.setAddOnSubTypeIds(new ArrayList<String>());
        PurchaseCollectionInfo collection = new PurchaseCollectionInfo();
        collection.setCollectorName("Ann");
        collection.setRequestedCollectionTime("");
        CheckoutRequest request = new CheckoutRequest();
        request.setPurchases(Collections.singletonList(item));
        request.setCollectionMethod("PICK_UP");
        request.setPaymentMethod(paymentMethod);
        request.setCollectionInfo(collection);
        // The current time in milliseconds serves as the external transaction id.
        request.setExternalTransactionId(String.valueOf(System.currentTimeMillis()));
        // Sent with the saved user token, so signIn must run first.
        return (CheckoutResponse) new RestClient(context).postObjectWithAuthorization("/business/1001-DT/purchases",
                ContextHelper.getUserToken(context), request, CheckoutResponse.class);
    }

    Fragment show(Fragment fragment) {
        // Fragment transactions commit asynchronously; idling the main looper runs the commit and
        // the fragment's start.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_layout, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * A TextView adds its text and a "|", whatever its own visibility; other views add nothing,
     * and a ViewGroup's children are read only when the group itself is visible.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        // For a visible row holding "Monday" and "07:00AM to 10:00PM" this gives "Monday|07:00AM
        // to 10:00PM|"; buttons are TextViews too, so their labels such as "Remove" are included.
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    String screen() {
        // Reads the whole window, including the toolbar and navigation texts, not only the
        // fragment.
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void contactPageShowsTheNumberAndHours() {
        show(new ContactUsFragment());
        // Contact details load asynchronously; the phone number appearing means they arrived.
        TestSupport.idleUntil("contact info", () -> screen().contains("+12025550100"));
        assertTrue(screen(), screen().contains("Monday|07:00AM to 10:00PM|"));
        assertTrue(screen(), screen().contains("Sunday|08:00AM to 08:00PM|"));
        assertTrue(screen(), screen().contains("Monday|10:00AM to 09:00PM|")); // delivery hours
        assertTrue(screen(), screen().contains("|Springfield|")); // the business's first delivery area

        // a store lists its own delivery hours, as checkout takes them
        ContextHelper.saveBusinessPreferredStore(activity, "1001-HB");
        show(new ContactUsFragment());
        TestSupport.idleUntil("Harbour", () -> screen().contains("+12025550199"));
        assertTrue(screen(), screen().contains("Monday|09:00AM to 05:00PM|"));
        assertFalse(screen(), screen().contains("Monday|10:00AM to 09:00PM|"));
        // This store lists its own delivery hours and none of the first store's, and no delivery
        // area.
        assertFalse(screen(), screen().contains("Springfield")); // it delivers by quotation, to no listed area
    }

    @Test
    public void placedOrderIsInHistoryAndReorderRefillsTheCart() throws Exception {
        signIn(activity);
        CheckoutResponse order = placeOrder(activity, 2, "CASH_ON_COLLECT");
        show(new PurchaseHistoryFragment());
        // History rows show "#" and the first eight characters of the transaction id.
        String row = "#" + order.getTransactionId().substring(0, 8);
        TestSupport.idleUntil("history", () -> screen().contains(row));
        assertTrue(screen(), screen().contains(row + "|$7.31|"));

        // findViewById returns the first row, which here is the only order.
        activity.findViewById(R.id.orderListItemArea).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("$7.31"));
        // Reorder turns the order's lines back into cart lines, with the same variant and
        // quantity.
        detail.findViewById(R.id.reOrderPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<CartItem> cart = CartHelper.getItems(activity);
        assertEquals(1, cart.size());
        assertEquals("latte-s", cart.get(0).getVariant().getTypeSku());
        assertEquals(2, cart.get(0).getQuantity());
    }

    /** The catalogue sync as the app runs it, until the product is cached. */
    void syncCatalogue(String productId) {
        Realm realm = RealmDbConfiguration.getRealm(activity);
        new BusinessCachingAsyncTask(activity, new BusinessCacheDateAccessHelper(activity), realm).execute();
        TestSupport.idleUntil("catalogue", () -> new BusinessCacheHelper(realm).getProductDetails(productId) != null);
    }

    /**
     * Opens history, waits for the order's row, then reorders the first row; the caller must have
     * placed exactly that order.
     */
    void reorderFromHistory(String transactionId) {
        show(new PurchaseHistoryFragment());
        TestSupport.idleUntil("history", () -> screen().contains("#" + transactionId.substring(0, 8)));
        activity.findViewById(R.id.orderListItemArea).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reOrderPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reorder dialog of a past order of a small Latte, once the catalogue has changed that variant. */
    private Dialog reorderDialog(Consumer<JsonObject> changeSmallLatte) throws Exception {
        signIn(activity);
        CheckoutResponse order = placeOrder(activity, 1, "CASH_ON_COLLECT");
        synchronized (Backend.class) {
            // Edits the first variant type of the first catalogue product, the small latte in
            // these tests.
            changeSmallLatte.accept(Backend.data().getAsJsonObject("catalogue").getAsJsonArray("products").get(0).getAsJsonObject()
                    .getAsJsonObject("variants").getAsJsonArray("types").get(0).getAsJsonObject());
        }
        syncCatalogue("latte");
        reorderFromHistory(order.getTransactionId());

        // the reorder opened the cart: its checkout button
        TestSupport.idleUntil("the cart", () -> activity.findViewById(R.id.cartContent) != null && activity.findViewById(R.id.cartContent).isShown());
        activity.findViewById(R.id.checkoutButton).performClick();
        TestSupport.idleUntil("reorder dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.cartReorderItems) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void reorderOfAChangedPriceShowsTheReorderDialog() throws Exception {
        // Raises the small latte's price to 4.0, so the dialog reports the move from the ordered
        // 3.50.
        Dialog reorder = reorderDialog(small -> small.getAsJsonObject("price").addProperty("amount", 4.0));
        assertTrue(texts(reorder.getWindow().getDecorView()).contains("The price of Latte went up from $3.50 to $4.00."));
    }

    @Test
    public void reorderOfAGoneVariantOffersToDropItsLine() throws Exception {
        // Renames the variant's sku, so the ordered variant no longer exists in the catalogue.
        Dialog reorder = reorderDialog(small -> small.addProperty("sku", "latte-m"));
        assertTrue(texts(reorder.getWindow().getDecorView()).contains("Latte is no longer available."));
        // Proceeding drops the unavailable line, leaving the cart empty.
        reorder.findViewById(R.id.proceedButton).performClick();
        assertTrue(CartHelper.getItems(activity).isEmpty());
    }

    @Test
    public void notificationIsListedAndOpensItsOrder() throws Exception {
        signIn(activity);
        CheckoutResponse order = placeOrder(activity, 1, "CASH_ON_COLLECT");
        // The backend's inbox message names the order by the first eight characters of its
        // transaction id.
        String message = "Your order #" + order.getTransactionId().substring(0, 8) + " is accepted";
        show(new NotificationsFragment());
        TestSupport.idleUntil("inbox", () -> screen().contains(message));

        activity.findViewById(R.id.notificationListArea).performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        assertTrue(texts(opened.getWindow().getDecorView()).contains(message));
        // The redirect opens that order's detail dialog from the purchase history.
        opened.findViewById(R.id.redirectButton).performClick();
        // the order it names opens in the purchase history
        TestSupport.idleUntil("order detail", () -> ShadowDialog.getLatestDialog().findViewById(R.id.orderTrxId) != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("#" + order.getTransactionId().substring(0, 8)));
    }

    @Test
    public void topicIsSubscribedThenUnsubscribed() throws Exception {
        show(new NotificationsFragment());
        TestSupport.idleUntil("topics", () -> screen().contains("Weekly deals and promo codes"));
        ViewGroup tabs = activity.findViewById(R.id.messagesTabLayout);
        // OR-ing with Color.BLACK sets the alpha byte to 0xFF, so the check means white text at
        // any opacity.
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(1)).getCurrentTextColor() | Color.BLACK); // Topics, light on the bar
        CompoundButton news = activity.findViewById(R.id.topicSwitch);
        // Subscriptions are stored under this user id; subscriptions() reads them back.
        String user = ContextHelper.getTopicsSystemUserId(activity);
        // Each toggle sends a subscription request; the wait ends when the backend's record
        // changes.
        news.setChecked(true);
        TestSupport.idleUntil("subscribed", () -> subscriptions(user).contains("news"));
        news.setChecked(false);
        TestSupport.idleUntil("unsubscribed", () -> !subscriptions(user).contains("news"));

        // a request the server refuses turns the toggled switch back
        synchronized (Backend.class) {
            // With the first topic removed, the next subscribe request is refused and the screen
            // must undo the toggle.
            Backend.data().getAsJsonArray("topics").remove(0);
        }
        news.setChecked(true);
        TestSupport.idleUntil("switch turned back", () -> !news.isChecked());

        // the screen is left before the topics arrive; tasks run in order, so the contact page comes after them
        synchronized (Backend.class) {
            // The lock is held across both swaps, so the backend data cannot change while the
            // notifications screen is replaced.
            show(new NotificationsFragment());
            show(new ContactUsFragment());
        }
        // The contact page must still load after the notifications screen was left with its topics
        // request outstanding.
        TestSupport.idleUntil("contact info", () -> screen().contains("+12025550100"));
    }

    static String subscriptions(String systemUserId) {
        synchronized (Backend.class) {
            // String.valueOf of an absent entry gives "null", so contains("news") is false when
            // the user has no record.
            return String.valueOf(Backend.data().getAsJsonObject("subscriptions").get(systemUserId));
        }
    }

    @Test
    public void stampCardRewardIsRedeemedIntoTheCartAndCancelled() throws Exception {
        signIn(activity);
        // Five lattes fill the stamp card, so it can be redeemed.
        placeOrder(activity, 5, "CASH_ON_COLLECT");
        show(new MyRewardsFragment());
        TestSupport.idleUntil("stamp card", () -> screen().contains("Coffee club"));
        View redeem = activity.findViewById(R.id.redeemButton);
        assertEquals(View.VISIBLE, redeem.getVisibility());
        // The redeem button and bottom text must lie fully inside the card pager, not be cut off.
        assertShownInCard(redeem);
        assertShownInCard(activity.findViewById(R.id.stampBottomText));

        redeem.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        View lemonade = withText(choice.getWindow().getDecorView(), "Lemonade");
        // Climbs from the "Lemonade" text to its row, whose id is rootView and which takes the
        // click.
        while (lemonade.getId() != R.id.rootView) {
            lemonade = (View) lemonade.getParent();
        }
        lemonade.performClick();
        choice.findViewById(R.id.rewardSelectionCompleteBtn).performClick();
        TestSupport.idleUntil("reserved", () -> CartHelper.getItems(activity).size() == 1);
        CartItem line = CartHelper.getItems(activity).get(0);
        assertTrue(line.isRedeemedItem());
        assertEquals("Coffee club", line.getProductName());
        // The redeemed line is named after the card and costs nothing.
        assertEquals(0.0, line.getVariant().getPrice(), 0);
        // the cards are fetched again: the card is now reserved
        TestSupport.idleUntil("reserved card", () -> activity.findViewById(R.id.cancelRedeemBtn).getVisibility() == View.VISIBLE);
        assertShownInCard(activity.findViewById(R.id.cancelRedeemBtn));

        activity.findViewById(R.id.cancelRedeemBtn).performClick();
        // Cancelling asks for confirmation; accepting removes the redeemed line and reloads the
        // cards again.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTemplateAcceptBtn).performClick();
        TestSupport.idleUntil("cancelled", () -> CartHelper.getItems(activity).isEmpty());
        // the cards are fetched again once more, and the card is redeemable
        TestSupport.idleUntil("redeemable card", () -> activity.findViewById(R.id.fetchingRewardsLayout).getVisibility() == View.GONE
                && activity.findViewById(R.id.redeemButton).getVisibility() == View.VISIBLE);
    }

    /** The view lies wholly inside the stamp card pager, not cut off below it. */
    static void assertShownInCard(View view) {
        // Layout runs on a later frame; idling a second lets sizes and positions be set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the next frame lays it out
        // The view's bottom in pager coordinates: its height plus the top of each view from it up
        // to the pager. A 40-high view at top 300 inside a child at top 20 gives 360, within a
        // 400-high pager.
        int bottom = view.getHeight();
        View pager = view;
        // The view must lie inside the pager; the loop stops at the first ancestor with the pager
        // id.
        for (; pager.getId() != R.id.rewardsStatCardViewPager; pager = (View) pager.getParent()) {
            bottom += pager.getTop();
        }
        // A zero height fails too, so a view that was never laid out does not pass.
        assertTrue(bottom + " of " + pager.getHeight(), view.getHeight() > 0 && bottom <= pager.getHeight());
    }

    static View withText(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given string exactly;
        // returns null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void switchingLanguageReloadsMainActivityOnceInIt() throws Exception {
        signIn(activity);
        // The current language is saved first, as the starter screen leaves it, so the switch has
        // something to change from.
        ContextHelper.saveCurrentLanguage(activity, "en", "English"); // as the starter screen leaves it
        try {
            MainActivity spanish = switchLanguage(activity, R.id.radioSpanish);
            assertEquals("es", spanish.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("Inicio", spanish.getTitle().toString());
            // Switching back from the Spanish screen gives the English title again.
            assertEquals("Home", switchLanguage(spanish, R.id.radioEnglish).getTitle().toString());
        } finally {
            // Restores English on the original activity so later tests do not run in Spanish.
            LanguageUtil.setLanguageConfiguration(activity, "en");
        }
    }

    /** Settings, Language, then the language: the screen closes and starts itself once afresh. */
    private static MainActivity switchLanguage(MainActivity from, int language) {
        // Settings, then Language, then the radio button: each step is a UI change that the looper
        // is idled to run.
        from.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_layout, new AppSettingsFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        from.findViewById(R.id.changeLanguageLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) from.findViewById(language)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Checking a language finishes the current screen.
        assertTrue(from.isFinishing());
        Intent next = shadowOf(from).getNextStartedActivity();
        // Exactly one start is recorded, so the screen restarts itself only once.
        assertNull(shadowOf(from).getNextStartedActivity());
        // The new MainActivity is built from that intent to read its locale and title.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void groupOrderMembersAreAddedAndTheOrderStartedAndAnItemIsForTwo() throws Exception {
        show(new GroupOrderFragment());
        for (String member : new String[]{"Ann", "bob", "Cid"}) {
            ((TextView) activity.findViewById(R.id.groupOrderMemberName)).setText(member);
            activity.findViewById(R.id.groupOrderAddMemberBtn).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(), screen().contains("A|Ann|Remove|B|bob|"));
        // Starting the group order activates it and leaves the members screen for the menu.
        activity.findViewById(R.id.groupOrderStartBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GroupOrderHelper.getGroupOrderInfo(activity).isActive());
        assertNull(activity.findViewById(R.id.groupOrderMembers)); // the menu is shown

        synchronized (Backend.class) {
            // Enables group ordering for the business, then chooseStore re-fetches the details so
            // the app sees it.
            Backend.data().getAsJsonObject("business").addProperty("groupOrderingEnabled", true);
        }
        chooseStore(activity);
        syncCatalogue("lemonade");
        Intent lemonade = new Intent(activity, ProductDetailActivity.class).putExtra(ContextHelper.PRODUCT_ID_INTENT, "lemonade");
        // Toggles position 2, Cid; Ann at position 0 is already selected.
        addFor(lemonade, 2);                    // Cid, beside Ann (the first, picked already)
        // the same item again for bob joins the line, which keeps all three
        addFor(lemonade, 0, 1);                 // Ann off, bob on
        show(new CartFragment());
        // The cart lists the line's three members.
        assertTrue(screen(), screen().contains("|Ann|Cid|bob|"));
    }

    @Test
    public void aFailedRewardsFetchStillShowsTheCart() throws Exception {
        signIn(activity);
        // With the backend stopped the rewards fetch fails; the cart must still leave its loading
        // state and show the empty cart.
        Backend.stop();
        show(new CartFragment());
        TestSupport.idleUntil("the cart", () -> activity.findViewById(R.id.myCartEmpty).isShown()
                && !activity.findViewById(R.id.fetchingCartLayout).isShown());
    }

    /** Adds the item, toggling the members at these places in the dialog that asks whom it is for. */
    static void addFor(Intent item, int... toggled) {
        // Presses add on a fresh product screen for the item; with group ordering on this opens a
        // dialog listing members.
        Robolectric.buildActivity(ProductDetailActivity.class, item).setup().get().findViewById(R.id.productAddToCartBtn).performClick();
        AlertDialog members = ShadowAlertDialog.getLatestAlertDialog();
        for (int position : toggled) {
            ((ListView) shadowOf(members).getView()).performItemClick(null, position, position);
        }
        // The positive button adds the item for the members selected.
        members.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void historyNeedsSignInAndHidesUnpaidOrders() throws Exception {
        show(new PurchaseHistoryFragment());
        // Without a token the history screen starts sign-in, telling it to return to the purchase
        // history.
        Intent signInScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signInScreen.getComponent().getClassName());
        assertEquals("PURCHASE_HISTORY", signInScreen.getStringExtra("SIGN_IN_ACTIVITY_FRAG_INTENT"));

        signIn(activity);
        // A pay-now order that is never paid is left out of the history, while the cash order
        // placed after it is listed.
        String unpaid = placeOrder(activity, 1, "PAY_NOW").getTransactionId();
        String paid = placeOrder(activity, 1, "CASH_ON_COLLECT").getTransactionId();
        show(new PurchaseHistoryFragment());
        TestSupport.idleUntil("history", () -> screen().contains("#" + paid.substring(0, 8)));
        assertFalse(screen().contains("#" + unpaid.substring(0, 8)));
    }
}
