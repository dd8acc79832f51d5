/*
 * Runs BusinessCachingAsyncTask, the catalogue sync, against Backend and reads the result through
 * BusinessCacheHelper: categories, sub-categories, products, variants, add-ons, ratings, prices,
 * name search and favourites. sync() clears the Realm update status, executes the task and waits
 * until the task has finished and the status has left PENDING. The second test edits the Backend
 * catalogue and syncs again, checking that the new data replaces the old while a favourite
 * survives. One Realm instance, opened in setUp and closed in tearDown, is shared by the helper
 * and every task.
 */
package io.jalrivik.basic.util.cache;

import android.app.Application;
import android.os.AsyncTask;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.jalrivik.basic.TestSupport;
import io.jalrivik.basic.async.task.BusinessCachingAsyncTask;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The catalogue sync of StarterActivity (BusinessCachingAsyncTask) read back by BusinessCacheHelper. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueCacheTest {

    private Application app;
    private Realm realm;
    private BusinessCacheHelper cache;

    @Before
    public void setUp() {
        TestSupport.freshBackend();
        app = RuntimeEnvironment.getApplication();
        // Store 1001-DT, the same store id the favourite below is saved under.
        ContextHelper.saveBusinessPreferredStore(app, "1001-DT");
        realm = RealmDbConfiguration.getRealm(app);
        cache = new BusinessCacheHelper(realm);
    }

    @After
    public void tearDown() {
        // Closes the instance setUp opened; each test opens its own.
        realm.close();
    }

    private void sync() {
        // Starts every sync from an empty status, so the SUCCESS asserted afterwards can only come
        // from this run.
        ContextHelper.saveRealmDbUpdateStatus(app, "");
        BusinessCachingAsyncTask task = new BusinessCachingAsyncTask(app, new BusinessCacheDateAccessHelper(app), realm);
        task.execute("");
        // Both must hold: the AsyncTask is finished and its status is no longer PENDING, the state
        // a sync that is still going leaves.
        TestSupport.idleUntil("the sync", () -> task.getStatus() == AsyncTask.Status.FINISHED
                && !RealmDbUpdateStatus.PENDING.name().equals(ContextHelper.getRealmDbUpdateStatus(app)));
    }

    /**
     * With topLevelOnly, categories with a parent are dropped; from Drinks, Food, Pizza and
     * Desserts it keeps Drinks, Food and Desserts, since Pizza sits under food.
     */
    private static List<String> names(List<BusinessCategoryCache> categories, boolean topLevelOnly) {
        List<String> names = new ArrayList<>();
        for (BusinessCategoryCache c : categories) {
            if (!topLevelOnly || c.getCategory().getParentCategoryId() == null) names.add(c.getCategory().getName());
        }
        return names;
    }

    @Test
    public void syncedCatalogueIsReadBackByTheHelper() {
        sync();
        assertEquals("SUCCESS", ContextHelper.getRealmDbUpdateStatus(app));
        assertFalse(ContextHelper.getLastBusinessCacheDate(app).isEmpty());

        assertEquals(List.of("Drinks", "Food", "Desserts"), names(cache.getAllCategory(), true));
        assertEquals(List.of("Pizza"), names(cache.getSubCategories("food"), false));

        BusinessCategoryCache drinks = cache.getProducts("drinks").get(0);
        // Two items, Latte and Lemonade; the first is read through getProduct, the second through
        // getProductSummary.
        assertEquals(2, drinks.getCategory().getItemCount());
        assertEquals("Latte", drinks.getProductsFullDetails().get(0).getProduct().getName());
        assertEquals("Lemonade", drinks.getProductsFullDetails().get(1).getProductSummary().getName());

        ProductCache margherita = cache.getProductDetails("pizza", "margherita");
        assertEquals("margherita-l", margherita.getVariants().getTypes().get(1).getSku());
        assertEquals("Crust", margherita.getAddOns().get(0).getName());
        assertEquals("crust-stuffed", margherita.getAddOns().get(0).getTypes().get(1).getSubTypes().get(0).getSku());
        // A real product id under the wrong category gives null, so lookups are scoped to the
        // category.
        assertNull(cache.getProductDetails("drinks", "margherita"));
        assertEquals(4.8, cache.getProductSummaryCacheByProductId("margherita").getRatings(), 0);
        assertEquals(12.0, cache.getProductSummaryCacheByProductId("margherita").getPrice().getHighest(), 0);
        assertEquals("pizza", cache.getBusinessCategoryFromProductId("margherita").getCategory().getId());

        // LA matches Caesar salad (in "salad") and Latte but not Lemonade, so the search ignores
        // case and matches anywhere in the name across categories.
        List<ProductSummaryCache> found = cache.getLimitedProducts("LA");
        assertEquals(2, found.size());
        assertEquals("Caesar salad", found.get(0).getName());
        assertEquals("Latte", found.get(1).getName());
        // Searching lemon within drinks gives only Lemonade.
        assertEquals(1, cache.getProducts("drinks", "lemon").size());
    }

    @Test
    public void secondSyncReplacesTheFirst() {
        sync();
        // Saved before the catalogue changes, so the later check shows it survives the second
        // sync.
        cache.saveFavoriteProduct("latte", "1001-DT");

        synchronized (Backend.class) {
            JsonObject catalogue = Backend.data().getAsJsonObject("catalogue");
            // Marks the fourth category inactive; the checks below show Desserts and its brownie
            // gone.
            catalogue.getAsJsonArray("categories").get(3).getAsJsonObject().addProperty("activeForOrderAhead", false);
            // Renames the first product but keeps its id latte, so it can still be found by id but
            // not by its old name.
            catalogue.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("name", "Flat white");
            // Deactivates the second product, which drops Lemonade and cuts the drinks count from
            // 2 to 1.
            catalogue.getAsJsonArray("products").get(1).getAsJsonObject().addProperty("activeForOrderAhead", false);
        }
        // A store pick clears the date, so the next sync fetches the whole catalogue.
        ContextHelper.saveLastBusinessCacheDate(app, "");
        sync();
        assertTrue("a favourite outlives the catalogue it marks", cache.isFavourited("latte", "1001-DT"));

        assertEquals(List.of("Drinks", "Food"), names(cache.getAllCategory(), true));
        BusinessCategoryCache drinks = cache.getProducts("drinks").get(0);
        assertEquals(1, drinks.getCategory().getItemCount());
        assertEquals("Flat white", drinks.getProductsFullDetails().get(0).getProduct().getName());
        assertNull(cache.getProductDetails("brownie"));
        assertNull(cache.getProductDetails("lemonade"));
        // The search goes by name, so latte finds nothing after the rename, while the id lookup
        // below still finds it.
        assertTrue(cache.getLimitedProducts("latte").isEmpty());
        assertNotNull(cache.getProductDetails("drinks", "latte"));
    }
}
