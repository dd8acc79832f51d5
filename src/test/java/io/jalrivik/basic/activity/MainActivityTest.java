/*
 * Robolectric tests of the home screen reached as a guest: the category list, search suggestions,
 * the drawer's entries, start extras that open the cart, the cart list with removal, and the way
 * into checkout, including an expired subscription. setUp resets the backend and drops the second
 * store, so "Continue as guest" goes straight home. homeAsGuest reuses StarterActivityTest's
 * launch and shown helpers. It waits for the buttons and for cached categories, clicks continue,
 * and builds MainActivity from the recorded intent. Cart lines are seeded directly through
 * CartHelper before home is reached, and shown texts are read by walking the view tree.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.DrawerItem;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;

import static io.jalrivik.basic.activity.StarterActivityTest.launchStarter;
import static io.jalrivik.basic.activity.StarterActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the start: the home screen's categories and search, and the cart. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        // A business with a single store (the Downtown one): "Continue as guest" goes straight home.
        synchronized (Backend.class) {
            // This removes the entry at index 1 of the seeded store list, leaving the Downtown
            // store alone.
            Backend.data().getAsJsonArray("stores").remove(1);
        }
    }

    /** Starter, then "Continue as guest", then the home screen. */
    private MainActivity homeAsGuest() {
        StarterActivity starter = launchStarter().get();
        TestSupport.idleUntil("the buttons", () -> shown(starter, R.id.buttonSet));
        // Continue is clicked only after both waits pass: the buttons are shown and at least one
        // category is in Realm.
        TestSupport.idleUntil("the catalogue", () -> RealmDbConfiguration.getRealm(context)
                .where(BusinessCategoryCache.class).count() > 0);
        starter.findViewById(R.id.continueButton).performClick();
        // The start is recorded, not performed; building home from that same intent keeps its
        // extras.
        Intent main = shadowOf(starter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.idleUntil("the categories", () -> shown(home, R.id.categories));
        return home;
    }

    /**
     * Builds a cart line in "$" with the base variant (type name and label "[base]"), the given
     * unit price and quantity, and no add-ons.
     */
    private static CartItem item(String productId, String name, String sku, double price, int quantity) {
        CartItem item = new CartItem();
        item.setProductId(productId);
        item.setProductName(name);
        item.setCurrency("$");
        item.setQuantity(quantity);
        CartItemVariant variant = new CartItemVariant();
        variant.setTypeSku(sku);
        variant.setTypeName("[base]");
        variant.setLabel("[base]");
        variant.setPrice(price);
        item.setVariant(variant);
        item.setAddons(new ArrayList<>());
        return item;
    }

    /** The home screen's cart button opens the cart. */
    static void openCart(MainActivity home) {
        home.findViewById(R.id.cartActionFab).performClick();
        // The cart fragment appears after the click, so the helper waits until its content view is
        // shown.
        TestSupport.idleUntil("the cart", () -> shown(home, R.id.cartContent));
    }

    private static void collectTexts(View view, int id, List<String> texts) {
        // With View.NO_ID every shown TextView is collected. Otherwise only views with that id are
        // collected, and they must be TextViews. Views that are not shown are skipped, and the
        // depth-first walk keeps the on-screen order.
        if ((id == View.NO_ID ? view instanceof TextView : view.getId() == id) && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestStartReachesHomeListingTheCategories() {
        MainActivity home = homeAsGuest();

        List<String> names = new ArrayList<>();
        collectTexts(home.findViewById(R.id.categories), R.id.categoryName, names);
        // Top-level categories only: Pizza sits under Food.
        assertEquals(List.of("Drinks", "Food", "Desserts"), names);
        assertEquals(home.getString(R.string.title_home), home.getTitle().toString());
    }

    @Test
    public void searchFindsAProductByPartOfItsName() {
        MainActivity home = homeAsGuest();
        // The text field of the search action view in the options menu; search_src_text is the id
        // of the support SearchView's query field.
        AutoCompleteTextView query = shadowOf(home).getOptionsMenu().findItem(R.id.action_search)
                .getActionView().findViewById(R.id.search_src_text);

        // The upper-case part "GHER" still matches "Margherita", so the suggestion match ignores
        // case and does not need the start of the name.
        query.setText("GHER");
        // The query field's parent is taken to be the SearchView, whose suggestions adapter holds
        // the cursor of matches.
        Cursor suggestions = ((android.support.v7.widget.SearchView) query.getParent()).getSuggestionsAdapter().getCursor();
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("Margherita", suggestions.getString(suggestions.getColumnIndex("productName")));

        // The listener is called directly with position 0, the only suggestion.
        query.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id and its category name are read under their literal key strings.
        assertEquals("margherita", detail.getStringExtra("PRODUCT_ID_INTENT"));
        assertEquals("Pizza", detail.getStringExtra("CATEGORY_NAME_INTENT"));
    }

    @Test
    public void drawerOffersTheBusinessesEntriesAndBackReturnsHome() {
        synchronized (Backend.class) {
            // Group ordering is switched on before the start so the drawer is built with "Group
            // order".
            Backend.data().getAsJsonObject("business").addProperty("groupOrderingEnabled", true);
        }
        MainActivity home = homeAsGuest();
        // The home (up) item opens the drawer.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ListView drawer = home.findViewById(R.id.drawerList);
        assertTrue(drawer.isShown());

        List<String> entries = new ArrayList<>();
        // The entries are read from the static ContextHelper.menuItems, which the activity fills
        // when it builds the drawer.
        for (DrawerItem item : ContextHelper.menuItems) {
            entries.add(item.getItemName());
        }
        // The stand-in's business runs stamp cards and, here, group ordering; no number check at start, no profile.
        assertEquals(List.of("Home", "My orders", "My rewards", "Group order", "Favourites", "Notifications",
                "Contact us", "Settings", "About us"), entries);

        // The row is clicked by its index in that list, so the drawer adapter must share its
        // order.
        drawer.performItemClick(null, entries.indexOf("About us"), 0);
        TestSupport.idleFor(100);
        assertFalse(drawer.isShown());
        List<String> texts = new ArrayList<>();
        collectTexts(home.findViewById(R.id.main_content_layout), View.NO_ID, texts);
        assertTrue(texts.contains(home.getString(R.string.about_us_text)));
        assertEquals("About us", home.getTitle().toString());

        // Back from "About us" returns to the category list rather than leaving the activity.
        home.onBackPressed();
        TestSupport.idleFor(100);
        assertTrue(shown(home, R.id.categories));
    }

    @Test
    public void startExtrasOpenTheCart() {
        // Two ways in: the fragment extra with "CART", and the verification extra with its own
        // name as the value. Either one should show the empty cart.
        for (String extra : new String[]{ContextHelper.MAIN_ACTIVITY_FRAG_INTENT, "MOBILE_VERIFICATION_PURCHASE_SEND"}) {
            Intent intent = new Intent(context, MainActivity.class).putExtra(extra, extra.startsWith("MAIN") ? "CART" : extra);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            TestSupport.idleFor(100);
            assertTrue(extra, shown(main, R.id.myCartEmpty));
        }
    }

    @Test
    public void cartShowsCountAndTotalAndUpdatesOnRemoval() {
        // Two lattes and one salad make 3 items, and 2 × 3.50 + 7.50 = 14.50.
        CartHelper.addItem(context, item("latte", "Latte", "latte-s", 3.5, 2));
        CartHelper.addItem(context, item("caesar", "Caesar salad", "caesar-base", 7.5, 1));
        MainActivity home = homeAsGuest();
        openCart(home);

        assertEquals("3 items in your cart", text(home, R.id.cartItemCountText));
        // The shown total must equal the app's own formatting of CartHelper's total.
        assertEquals(ContextHelper.formatPriceWithCurrency(context, ContextHelper.formatPrice(String.valueOf(CartHelper.getTotal(context)))),
                text(home, R.id.cartTotalText));
        assertTrue(text(home, R.id.cartTotalText).contains("14.50"));

        ListView lines = home.findViewById(R.id.cartItems);
        assertEquals(2, lines.getChildCount());
        // Row 0 is the latte, the first line added.
        lines.getChildAt(0).findViewById(R.id.cartItemRemove).performClick();
        AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Latte from your cart?", ((TextView) remove.findViewById(R.id.removeItemMessage)).getText().toString());
        remove.findViewById(R.id.removeItemButton).performClick();
        TestSupport.idleFor(100);

        assertEquals(1, CartHelper.getItemCount(context));
        // With one item left, the count uses the singular text from resources.
        assertEquals(home.getString(R.string.product_screen_item_in_cart_text), text(home, R.id.cartItemCountText));
        assertTrue(text(home, R.id.cartTotalText).contains("7.50"));
        assertEquals(1, lines.getChildCount());

        lines.getChildAt(0).findViewById(R.id.cartItemRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.removeItemButton).performClick();
        TestSupport.idleFor(100);
        // Removing the last line swaps the cart content for the empty view.
        assertTrue(shown(home, R.id.myCartEmpty));
        assertFalse(shown(home, R.id.cartContent));
    }

    /** Home as guest with a salad in the open cart, ready for the checkout button. */
    private MainActivity cartReadyForCheckout() {
        CartHelper.addItem(context, item("caesar", "Caesar salad", "caesar-base", 7.5, 1));
        MainActivity home = homeAsGuest();
        openCart(home);
        return home;
    }

    @Test
    public void checkoutButtonReachesCheckoutForAPickupOrder() {
        MainActivity home = cartReadyForCheckout();
        home.findViewById(R.id.checkoutButton).performClick();
        // The order type dialog appears after the click, so the test waits for it and for its
        // pickup button.
        TestSupport.idleUntil("the order type dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pickUpButton) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pickUpButton).performClick();

        Intent checkout = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("PICK_UP", checkout.getStringExtra(ContextHelper.ORDER_COLLECTION_METHOD_INTENT));
    }

    @Test
    public void expiredSubscriptionStopsTheCheckout() {
        MainActivity home = cartReadyForCheckout();
        synchronized (Backend.class) {
            // The subscription is marked expired after home has loaded, so the check happens when
            // the checkout button is pressed.
            Backend.data().getAsJsonObject("business").addProperty("subscription", "EXPIRED");
        }
        home.findViewById(R.id.checkoutButton).performClick();
        TestSupport.idleUntil("the expired dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.commonDialogMessegeText) != null);

        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.commonDialogMessegeText);
        assertEquals("Jalrivik is not taking orders at the moment. For help, call +12025550100.", message.getText().toString());
        // The checkout button area stays shown, and the next line confirms that no checkout screen
        // was started.
        assertTrue(shown(home, R.id.checkoutBtnArea));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
