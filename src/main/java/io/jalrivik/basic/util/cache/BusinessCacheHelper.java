/*
 * Serves a Realm cache of business categories, products, favourites and postal codes through the
 * Realm instance passed to the constructor, so every query and write runs on that instance and its
 * thread. addBusinessCacheData replaces the catalogue in a background transaction. It reports
 * progress by saving a RealmDbUpdateStatus name and broadcasting actions that
 * RealmDbUpdateReceiver turns into listener calls. Read methods return live RealmResults or
 * managed objects tied to this instance. Favourite edits and the description update use
 * synchronous write transactions on it.
 */
package io.jalrivik.basic.util.cache;

import android.content.Context;
import android.util.Log;

import io.jalrivik.basic.rest.domain.cache.BusinessCategoryAll;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.FavouriteCache;
import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BusinessCacheHelper {

    private static String LOG_ACTIVITY = "BusinessCacheHelper";

    private Realm realm;
    /**
     * Caps both search methods; with 40 matches the caller gets only the first 25, as a subList
     * view of the full list.
     */
    private static int PRODUCT_SEARCH_LIMIT = 25;

    public BusinessCacheHelper(Realm realm) {
        this.realm = realm;
    }

    /**
     * Marks the status PENDING and broadcasts the progress action before the write starts, so a
     * listener can show progress at once. The outcome arrives later on the async callbacks, which
     * save SUCCESS or FAILED and broadcast the matching action; this method returns before the
     * data is written.
     */
    public void addBusinessCacheData(BusinessCategoryAll businessCategoryAllCache, Context context) throws Exception {
        final BusinessCategoryAll businessCategoryAll = businessCategoryAllCache;

        Log.d(LOG_ACTIVITY, "Start Insert Data ");
        ContextHelper.saveRealmDbUpdateStatus(context, RealmDbUpdateStatus.PENDING.name());
        ContextHelper.broadcastIntent(context, "io.jalrivik.realm.db.update");
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Clears every Realm class except favourites and postal codes before the new tree
                // is copied in.
                for (Class<? extends RealmModel> clazz : realm.getConfiguration().getRealmObjectClasses()) {
                    // Favourites and postal codes are kept across a refresh, so a catalogue reload
                    // does not wipe them.
                    if (clazz != FavouriteCache.class && clazz != PostalCodeCache.class) {
                        realm.delete(clazz);
                    }
                }
                // Copies the whole object graph reachable from the root; objects with primary keys
                // are updated rather than duplicated.
                realm.copyToRealmOrUpdate(businessCategoryAll);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Realm runs these callbacks on the thread that started the transaction, not on
                // the background writer.
                ContextHelper.saveRealmDbUpdateStatus(context, RealmDbUpdateStatus.SUCCESS.name());
                ContextHelper.broadcastIntent(context, "io.jalrivik.realm.db.complete");
                Log.d(LOG_ACTIVITY, "Realm update success");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                ContextHelper.saveRealmDbUpdateStatus(context, RealmDbUpdateStatus.FAILED.name());
                ContextHelper.broadcastIntent(context, "io.jalrivik.realm.db.failed");
                Log.d(LOG_ACTIVITY, "Realm update Failed " + error.getMessage());
            }
        });
    }

    public RealmResults<BusinessCategoryCache> getAllCategory() {
        RealmResults<BusinessCategoryCache> result = realm.where(BusinessCategoryCache.class).findAll();
        Log.d(LOG_ACTIVITY, "Category Size :" + result.size());
        return result;
    }

    public RealmResults<BusinessCategoryCache> getProducts(String categoryId) {
        // Filters by a field of the linked category; the log reads only the first match's product
        // list.
        RealmResults<BusinessCategoryCache> result = realm.where(BusinessCategoryCache.class).equalTo("category.categoryId", categoryId).findAll();
        if (result.size() > 0) {
            Log.d(LOG_ACTIVITY, "Products Size : " + result.get(0).getProductsFullDetails().size() + " in Category : " + categoryId);
        }
        return result;
    }

    public RealmResults<BusinessCategoryCache> getSubCategories(String parentCategoryId) {
        // The logged number is the first match's product count, not the number of subcategories
        // found.
        RealmResults<BusinessCategoryCache> result = realm.where(BusinessCategoryCache.class).equalTo("category.parentCategoryId", parentCategoryId).findAll();
        if (result.size() > 0) {
            Log.d(LOG_ACTIVITY, "Sub Category Size : " + result.get(0).getProductsFullDetails().size() + " in Parent Category : " + parentCategoryId);
        }
        return result;
    }

    /**
     * Searches product names within the first category record matching categoryId by lowercasing
     * both sides, so "tea" matches "Green Tea". Empty search text skips the query and returns an
     * empty list; results keep the category's product order and are capped at
     * PRODUCT_SEARCH_LIMIT.
     */
    public List<ProductSummaryCache> getProducts(String categoryId, String searchText) {
        List<ProductSummaryCache> productSummaryCaches = new ArrayList<>();
        if (!searchText.isEmpty()) {
            RealmResults<BusinessCategoryCache> result = realm.where(BusinessCategoryCache.class).equalTo("category.categoryId", categoryId).findAll();
            if (result.size() > 0) {
                for (ProductFullDetailsCache cache : result.get(0).getProductsFullDetails()) {
                    if (cache.getProduct().getName().toLowerCase().contains(searchText.toLowerCase())) {
                        productSummaryCaches.add(cache.getProductSummary());
                    }
                }
            }
            if (result.size() > 0) {
                Log.d(LOG_ACTIVITY, "Products Size : " + result.get(0).getProductsFullDetails().size() + " in Category : " + categoryId);
            }
        }
        if (productSummaryCaches.size() > PRODUCT_SEARCH_LIMIT) {
            return productSummaryCaches.subList(0, PRODUCT_SEARCH_LIMIT);
        } else {
            return productSummaryCaches;
        }
    }


    public ProductCache getProductDetails(String categoryId, String productId) {
        // categories.val matches a product whose categories list holds this id; findFirst returns
        // null when nothing matches.
        ProductCache productCache = realm.where(ProductCache.class).equalTo("productId", productId).equalTo("categories.val", categoryId).findFirst();
        Log.d(LOG_ACTIVITY, "Requested Product ID :" + productId + " Category Id : " + categoryId);
        return productCache;
    }

    public ProductCache getProductDetails(String productId) {
        ProductCache productCache = realm.where(ProductCache.class).equalTo("productId", productId).findFirst();
        Log.d(LOG_ACTIVITY, "Requested Product ID :" + productId);
        return productCache;
    }

    public ProductCache updateProductDescription(String productId, String description) {
        // Writes synchronously on the caller's thread; the returned object is managed, so it
        // already shows the new description.
        ProductCache productCache = realm.where(ProductCache.class).equalTo("productId", productId).findFirst();
        realm.beginTransaction();
        productCache.setDescription(description);
        realm.commitTransaction();
        Log.d(LOG_ACTIVITY, "Requested to Update Product Description :" + productId);
        return productCache;
    }


    public RealmResults<ProductCache> getCartProducts(String[] productIds) {
        Log.d(LOG_ACTIVITY, "Requested get Product Cache list  for : " + productIds.length + " Items");
        // distinct collapses repeated product ids so each cached product appears once; ids with no
        // cached product are simply absent from the result.
        RealmResults<ProductCache> realmResults = realm.where(ProductCache.class).in("productId", productIds).distinct("productId");
        return realmResults;
    }

    public RealmResults<ProductSummaryCache> getAllProducts() {
        RealmResults<ProductSummaryCache> productSummaryCaches = realm.where(ProductSummaryCache.class).findAll();

        if (productSummaryCaches.size() > 0) {
            Log.d(LOG_ACTIVITY, "All Products Size : " + productSummaryCaches.size());
        }

        return productSummaryCaches;
    }

    public List<ProductSummaryCache> getLimitedProducts(String searchText) {
        List<ProductSummaryCache> productSummaryCaches = new ArrayList<>();

        RealmResults<ProductSummaryCache> realmResults;
        if (!searchText.isEmpty()) {
            // Realm does the case-insensitive match and sorts by name, so after capping the caller
            // gets the first 25 names alphabetically; empty text returns an empty list.
            realmResults = realm.where(ProductSummaryCache.class).contains("name", searchText, Case.INSENSITIVE).findAllSorted("name");
            for (ProductSummaryCache summaryCache : realmResults) {
                productSummaryCaches.add(summaryCache);
            }
            if (productSummaryCaches.size() > 0) {
                Log.d(LOG_ACTIVITY, "Search Products Size : " + productSummaryCaches.size() + " for :" + searchText);
            }
        }


        if (productSummaryCaches.size() > PRODUCT_SEARCH_LIMIT) {
            return productSummaryCaches.subList(0, PRODUCT_SEARCH_LIMIT);
        } else {
            return productSummaryCaches;
        }
    }

    public ProductSummaryCache getProductSummaryCacheByProductId(String productId) {
        ProductSummaryCache productSummaryCache = realm.where(ProductSummaryCache.class).equalTo("productId", productId).findFirst();
        Log.d(LOG_ACTIVITY, "Requested Product Summary Cache Of  :" + productId);
        return productSummaryCache;
    }

    public BusinessCategoryCache getBusinessCategoryFromProductId(String productId) {
        // Follows the link path from category to product summary, returning the first category
        // holding the product, or null.
        return realm.where(BusinessCategoryCache.class).equalTo("productsFullDetails.productSummary.productId", productId).findFirst();
    }

    public void clearData() {
        // Removes every class, favourites and postal codes included, unlike the refresh; Realm
        // requires an open write transaction here, which this method does not begin.
        realm.deleteAll();
    }

    public RealmResults<FavouriteCache> getAllFavourites(String businessStore) {

        // Favourites are scoped per business store, so the same product can be a favourite in
        // several stores.
        RealmResults<FavouriteCache> realmResults = realm.where(FavouriteCache.class).equalTo("businessStore", businessStore).findAll();
        Log.d(LOG_ACTIVITY, "All Favorites Size:" + realmResults.size());
        return realmResults;
    }

    public boolean isFavourited(String productId, String businessStore) {
        return realm.where(FavouriteCache.class).equalTo("productId", productId).equalTo("businessStore", businessStore).findFirst() != null;
    }

    public boolean isPostalCodeCacheEmpty() {
        try {
            // Any query error is reported as empty rather than thrown.
            return realm.where(PostalCodeCache.class).findFirst() == null;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public RealmResults<PostalCodeCache> getPostalCodeCacheByPostalCode(long postalCode, String country) {
        // Several rows may share a postal code and country; the next method narrows them by
        // suburb.
        return realm.where(PostalCodeCache.class).equalTo("postalCode", postalCode).equalTo("country", country).findAll();
    }

    public PostalCodeCache getPostalCodeCacheByPostalCodeAndSuburb(long postalCode, String country, String suburb) {
        return realm.where(PostalCodeCache.class).equalTo("postalCode", postalCode).equalTo("country", country).equalTo("suburb", suburb).findFirst();
    }

    public void removeFavoriteProduct(String productId, String businessStore) {
        realm.beginTransaction();
        // Deletes every matching row, so duplicates from repeated saves are removed together.
        realm.where(FavouriteCache.class).equalTo("productId", productId).equalTo("businessStore", businessStore).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public void saveFavoriteProduct(String productId, String businessStore) {
        realm.beginTransaction();
        // The key is read inside the open transaction; there is no duplicate check, so saving the
        // same product twice stores two rows.
        FavouriteCache favouriteCache = new FavouriteCache(this.getNextKey(), productId, businessStore);
        realm.copyToRealm(favouriteCache);
        realm.commitTransaction();
    }

    // Next favourite id: highest stored id plus one, or 0 when none exist
    private int getNextKey() {
        try {
            // Example: stored ids 0, 1 and 4 give 5; gaps are never reused.
            Number number = realm.where(FavouriteCache.class).max("favouriteId");
            if (number != null) {
                return number.intValue() + 1;
            }
            return 0;
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        }
    }
}
