/*
 * Robolectric tests that drive the catalogue screens: the home categories, product lists with
 * their prices, the product detail screen with variants, add-ons and quantity, favourites and the
 * image viewer. Each test checks what lands in the cart through CartHelper or in the Realm cache.
 * Every test starts from a fresh backend and a saved preferred store. It then runs the same
 * catalogue sync as the start screen and polls until categories are cached, before it builds any
 * screen. The helpers find views by their visible text rather than by id, climb from that text to
 * the clickable row, and answer dialogs by tapping list rows by position. Tests that change the
 * catalogue edit the backend's data under the Backend class lock before syncing, so the sync picks
 * up the change.
 */
package io.jalrivik.basic.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;
import io.jalrivik.basic.R;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.async.task.BusinessCachingAsyncTask;
import io.jalrivik.basic.fragment.main.CategoryListFragment;
import io.jalrivik.basic.fragment.main.FavouritesFragment;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * The Robolectric application, used as the context for the cache, the cart helpers and every
     * intent built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the Realm cache that the sync fills; setUp rebuilds it for each test, after the
     * backend is reset.
     */
    private BusinessCacheHelper cache;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        // This store id is the one the favourite checks later pass to isFavourited as "1001-DT".
        ContextHelper.saveBusinessPreferredStore(app, "1001-DT");
        cache = new BusinessCacheHelper(RealmDbConfiguration.getRealm(app));
    }

    /** The catalogue sync as StarterActivity runs it. */
    private void syncCatalogue() {
        Realm realm = RealmDbConfiguration.getRealm(app);
        // The task runs asynchronously with an empty string argument, so the caller must not read
        // the cache until the poll below succeeds.
        new BusinessCachingAsyncTask(app, new BusinessCacheDateAccessHelper(app), realm).execute("");
        // Polls until at least one category is cached; any screen built earlier could show an
        // empty catalogue.
        TestSupport.idleUntil("catalogue", () -> cache.getAllCategory().size() > 0);
    }

    /**
     * Depth-first search that checks the view itself before its children, in child index order. It
     * returns the first TextView whose whole text equals the given text, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view holding a click listener around the view showing the text: its list item. */
    private static View item(View root, String text) {
        // The text must be on screen: a null result from find fails on hasOnClickListeners. The
        // loop stops at the first ancestor, or the view itself, that has a click listener.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a row of the latest dialog's list. */
    private static void chooseInDialog(int position) {
        // Assumes the latest alert dialog's content view is its ListView of choices.
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Builds a fresh row view for the position and passes the position as the item id too, as
        // the dialog's listener receives it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.idleFor(0);
    }

    /**
     * The SKUs are sorted so the comparison does not depend on the add-on order; for example
     * almond milk with no syrup gives "[milk-almond, syrup-none]".
     */
    private static String skus(CartItem item) {
        ArrayList<String> skus = new ArrayList<>();
        item.getAddons().forEach(addon -> skus.add(addon.getAddonSku()));
        Collections.sort(skus);
        return skus.toString();
    }

    private ProductDetailActivity openProduct(String productId) {
        // setup() takes the activity through create, start and resume, so its views are filled
        // when it is returned.
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra(ContextHelper.PRODUCT_ID_INTENT, productId);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    /** The change button of the add-on group's row, found by the row's "Choose ..." title. */
    private static void tapAddOn(ProductDetailActivity activity, String group) {
        // The "Choose Milk" style title's direct parent is taken as the group's row, and the
        // change button is looked up inside that row only.
        View row = (View) find(activity.findViewById(R.id.productAddOnList), "Choose " + group).getParent();
        row.findViewById(R.id.add2CartChangeAddOnBtn).performClick();
        TestSupport.idleFor(0);
    }

    private static JsonObject seedProduct(String productId) {
        // Returns the live JsonObject from the backend's data, so edits to it change what the next
        // sync downloads. It returns null when no product has that id, and the callers then fail
        // on it.
        for (JsonElement product : Backend.data().getAsJsonObject("catalogue").getAsJsonArray("products")) {
            if (productId.equals(product.getAsJsonObject().get("productId").getAsString())) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void homeCategoryOpensItsProductsWithPrices() {
        syncCatalogue();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list fills in after the activity is set up, so the test waits for the Drinks
        // tile before tapping it.
        TestSupport.idleUntil("home", () -> find(main.findViewById(R.id.main_content_layout), "Drinks") != null);
        item(main.findViewById(R.id.main_content_layout), "Drinks").performClick();

        // Robolectric records started activities instead of launching them, so each next screen is
        // built from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), started.getComponent().getClassName());
        // The category id passed on is the lower-case "drinks", not the shown name.
        assertEquals("drinks", started.getStringExtra(ContextHelper.CATEGORY_ID_INTENT));
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, started).setup().get();
        View list = products.findViewById(R.id.productsRecyclerView);
        View latte = item(list, "Latte");
        // The check uses contains because the price text also carries currency formatting.
        assertTrue(((TextView) latte.findViewById(R.id.productPrice)).getText().toString().contains("3.50"));
        // Lemonade's promotional price replaces its catalogue price while the promotion runs.
        View lemonade = item(list, "Lemonade");
        assertTrue(((TextView) lemonade.findViewById(R.id.productPrice)).getText().toString().contains("2.00"));

        // The cart button returns to MainActivity and asks for its cart fragment, rather than
        // starting a cart screen of its own.
        products.findViewById(R.id.cartActionFab).performClick();
        Intent cart = shadowOf(products).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("CART", cart.getStringExtra(ContextHelper.MAIN_ACTIVITY_FRAG_INTENT));

        // Food shows its sub-category Pizza, which opens that category's products.
        Intent food = new Intent(app, ProductsActivity.class).putExtra(ContextHelper.CATEGORY_ID_INTENT, "food");
        ProductsActivity foodScreen = Robolectric.buildActivity(ProductsActivity.class, food).setup().get();
        item(foodScreen.findViewById(R.id.subCategoriesRecyclerView), "Pizza").performClick();
        // The sub-category tap passes the child category id, "pizza", in the same extra the home
        // screen uses.
        assertEquals("pizza", shadowOf(foodScreen).getNextStartedActivity().getStringExtra(ContextHelper.CATEGORY_ID_INTENT));
    }

    @Test
    public void variantAddOnAndQuantityGoIntoOneCartLine() {
        syncCatalogue();
        ProductDetailActivity latte = openProduct("latte");
        latte.findViewById(R.id.productVariantArea).performClick();
        chooseInDialog(1);                      // Large
        tapAddOn(latte, "Milk");
        chooseInDialog(2);                      // Almond replaces "None": Milk allows one pick
        latte.findViewById(R.id.productQuantityPlusBtn).performClick();
        // 10.20 is two of 5.10: with Large at 4.50 (asserted below), the add-ons make up the
        // remaining 0.60 per unit.
        assertTrue(((TextView) latte.findViewById(R.id.productTotalPrice)).getText().toString().contains("10.20"));
        // Adding to the cart also finishes the detail screen, which the isFinishing check below
        // confirms.
        latte.findViewById(R.id.productAddToCartBtn).performClick();

        ArrayList<CartItem> items = CartHelper.getItems(app);
        assertEquals(1, items.size());
        CartItem item = items.get(0);
        assertEquals("latte", item.getProductId());
        assertEquals(2, item.getQuantity());
        assertEquals("latte-l", item.getVariant().getTypeSku());
        assertEquals(4.5, item.getVariant().getPrice(), 0);
        // Syrup keeps its "None" placeholder, picked on opening.
        assertEquals("[milk-almond, syrup-none]", skus(item));
        // The stored total matches the total shown before adding; 0.001 allows for double
        // rounding.
        assertEquals(10.2, CartHelper.getTotal(app), 0.001);
        assertTrue(latte.isFinishing());

        // Lemonade goes in at its promotional price.
        openProduct("lemonade").findViewById(R.id.productAddToCartBtn).performClick();
        // A different product makes a second cart line, at index 1.
        assertEquals(2.0, CartHelper.getItems(app).get(1).getVariant().getPrice(), 0);
        // its only variant is the base one, which the cart marks by the label and leaves unnamed
        assertEquals(ContextHelper.ITEM_VARIANT_BASE_ID, CartHelper.getItems(app).get(1).getVariant().getLabel());
    }

    @Test
    public void realAddOnPicksReplaceNoneAndEditingOneLineLeavesTheOther() {
        syncCatalogue();
        openProduct("latte").findViewById(R.id.productAddToCartBtn).performClick();   // plain
        ProductDetailActivity vanilla = openProduct("latte");
        tapAddOn(vanilla, "Syrup");
        chooseInDialog(1);
        vanilla.findViewById(R.id.productAddToCartBtn).performClick();
        ProductDetailActivity latte = openProduct("latte");
        tapAddOn(latte, "Syrup");
        chooseInDialog(2);                      // Caramel replaces "None",
        chooseInDialog(1);                      // so Vanilla is the second of two allowed
        latte.findViewById(R.id.productAddToCartBtn).performClick();
        assertEquals("[milk-none, syrup-caramel, syrup-vanilla]", skus(CartHelper.getItems(app).get(2)));

        CartHelper.updateItem(app, "latte", "latte-s", CartHelper.getItems(app).get(0).getAddons(), 3);
        assertEquals(3, CartHelper.getItems(app).get(0).getQuantity());
        assertEquals(1, CartHelper.getItems(app).get(2).getQuantity());
        // the Vanilla line's add-ons are a part of the Caramel and Vanilla line's, not the same set
        CartHelper.updateItem(app, "latte", "latte-s", CartHelper.getItems(app).get(1).getAddons(), 2);
        assertEquals(2, CartHelper.getItems(app).get(1).getQuantity());
        assertEquals(1, CartHelper.getItems(app).get(2).getQuantity());
        CartHelper.removeItem(app, "latte", "latte-s", CartHelper.getItems(app).get(1).getAddons());
        assertEquals("[milk-none, syrup-caramel, syrup-vanilla]", skus(CartHelper.getItems(app).get(1)));
    }

    @Test
    public void promotionPastItsExpiryIsNotUsed() {
        // Every edit of Backend.data() in these tests holds the Backend class lock.
        synchronized (Backend.class) {
            // Moves the first variant type's promotional price expiry into the past; this must
            // come before the sync.
            seedProduct("lemonade").getAsJsonObject("variants").getAsJsonArray("types").get(0).getAsJsonObject()
                    .getAsJsonObject("promotionalPrice").addProperty("expiryDate", "2021-01-01T00:00:00");
        }
        syncCatalogue();
        openProduct("lemonade").findViewById(R.id.productAddToCartBtn).performClick();
        // 2.75 is the catalogue price, which replaces the 2.00 promotion that other tests see.
        assertEquals(2.75, CartHelper.getItems(app).get(0).getVariant().getPrice(), 0);
    }

    @Test
    public void mandatoryAddOnMustBeChosen() {
        // A "None" placeholder first in the mandatory Crust group: it is what the screen picks on opening.
        synchronized (Backend.class) {
            JsonObject crust = seedProduct("margherita").getAsJsonArray("addOns").get(0).getAsJsonObject();
            JsonArray types = new JsonArray();
            // Gson's parser accepts unquoted keys and single quotes here. The placeholder has one
            // sub-type at price 0.
            types.add(JsonParser.parseString("{name:'None',subTypes:[{name:'[x1]',sku:'crust-none',price:{amount:0}}]}"));
            // The original crust types follow the placeholder, so each one's dialog row index
            // moves up by one.
            types.addAll(crust.getAsJsonArray("types"));
            crust.add("types", types);
        }
        syncCatalogue();
        ProductDetailActivity margherita = openProduct("margherita");
        // With the mandatory group still on "None", adding is refused with a toast and no cart
        // line is made.
        margherita.findViewById(R.id.productAddToCartBtn).performClick();
        assertEquals("Please choose Crust.", ShadowToast.getTextOfLatestToast());
        assertTrue(CartHelper.getItems(app).isEmpty());

        // The group's only pick can't be taken away, since the add-on list always shows one.
        tapAddOn(margherita, "Crust");
        // Row 0 is "None", the group's only current pick, so tapping it tries to remove that pick.
        chooseInDialog(0);
        assertEquals("Choose another Crust to replace this one.", ShadowToast.getTextOfLatestToast());
        // The pick stays "None" after the refused removal.
        assertEquals("None", margherita.getCartItemAddons().get(0).getName());

        chooseInDialog(2);                      // Stuffed
        margherita.findViewById(R.id.productAddToCartBtn).performClick();
        CartItem item = CartHelper.getItems(app).get(0);
        assertEquals("[crust-stuffed, top-none]", skus(item));
        assertEquals(10.5, CartHelper.getTotal(app), 0.001);   // 9.00 + Stuffed 1.50
    }

    @Test
    public void favouriteOnThenOff() {
        syncCatalogue();
        ProductDetailActivity latte = openProduct("latte");
        View favourite = latte.findViewById(R.id.productFavouriteBtn);
        // The button is clicked three times: on, off, then on again, so Latte is a favourite when
        // the list opens.
        favourite.performClick();
        assertTrue(cache.isFavourited("latte", "1001-DT"));
        favourite.performClick();
        assertFalse(cache.isFavourited("latte", "1001-DT"));
        favourite.performClick();

        // The favourites list shows it; its heart switched off removes it when the list goes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is swapped in directly. commit() is asynchronous, so the idle that follows
        // is needed before its views exist.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_layout, new FavouritesFragment()).commit();
        TestSupport.idleFor(0);
        View row = item(main.findViewById(R.id.main_content_layout), "Latte");
        row.findViewById(R.id.buttonFavourite).performClick();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_layout, new CategoryListFragment()).commit();
        TestSupport.idleFor(0);
        // The test checks only after the favourites list has been replaced.
        assertFalse(cache.isFavourited("latte", "1001-DT"));
    }

    @Test
    public void thumbnailOpensTheImageViewerAtItsImage() {
        syncCatalogue();
        ProductDetailActivity latte = openProduct("latte");
        ViewGroup thumbnails = latte.findViewById(R.id.productThumbnailList);
        // findViewById returns the first thumbnail, so the viewer should open at position 0.
        thumbnails.findViewById(R.id.productThumbNailImageView).performClick();
        Intent viewer = shadowOf(latte).getNextStartedActivity();
        assertEquals(0, viewer.getIntExtra(ContextHelper.IMAGE_VIEWER_CLICK_POSITION_INTENT, -1));
        ImageViewerActivity images = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        ViewPager pager = images.findViewById(R.id.imageViewerPager);
        // Latte has one image here, so the pager has a single page.
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(pager.getChildAt(0).findViewById(R.id.imageView));
    }
}
