/*
 * Downloads the full category and product catalogue for the preferred store and writes it to a
 * Realm cache, optionally driving a progress display and opening a new activity afterwards.
 * doInBackground fetches the data through RestClient with the last access date. onPostExecute
 * renames base variant types, copies wrapped ids onto the records, drops categories and products
 * not active for order-ahead, and stores the result through BusinessCacheHelper. An
 * AsyncFlowHandler, when given, supplies the progress views, the redirect target and the intent
 * extras; without one the task only refreshes the cache.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryAll;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.util.AsyncFlowHandler;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public class BusinessCachingAsyncTask extends AsyncTask<String, Activity, Object> {

    private static String LOG_ASYNC_TASK = BusinessCachingAsyncTask.class.getSimpleName();
    private static String EMPTY_DATE = "";

    private Context activity;
    /**
     * Used on the main thread in onPostExecute; it comes from the caller and is never closed by
     * this task.
     */
    private Realm realm;
    /**
     * Null when the three-argument constructor is used, which turns off the progress views and the
     * redirect.
     */
    private AsyncFlowHandler asyncFlowHandler;
    private BusinessCacheDateAccessHelper businessCacheDateAccessHelper;

    public BusinessCachingAsyncTask(Context activity, Realm realm,
                                    BusinessCacheDateAccessHelper businessCacheDateAccessHelper,
                                    AsyncFlowHandler asyncFlowHandler) {
        this.activity = activity;
        this.realm = realm;
        this.businessCacheDateAccessHelper = businessCacheDateAccessHelper;
        this.asyncFlowHandler = asyncFlowHandler;
    }

    /**
     * Constructor for a refresh with no progress display or redirect; its argument order differs
     * from the four-argument constructor.
     */
    public BusinessCachingAsyncTask(Context activity, BusinessCacheDateAccessHelper businessCacheDateAccessHelper, Realm realm) {
        this.activity = activity;
        this.businessCacheDateAccessHelper = businessCacheDateAccessHelper;
        this.realm = realm;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Shows the loading text with the preferred store name and hides the content until the
        // data arrives.
        if (isValidProgress()) {
            asyncFlowHandler.getProgressText().setText(String.format(
                    activity.getString(R.string.multistore_catelog_loading),
                    ContextHelper.getBusinessPreferredStoreName(activity)));
            asyncFlowHandler.getProgressBar().setVisibility(View.VISIBLE);
            asyncFlowHandler.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * Checks are short-circuited, so a null handler never has its getters called.
     */
    private boolean isValidProgress() {
        return asyncFlowHandler != null
                && asyncFlowHandler.isProgressRequired()
                && asyncFlowHandler.getProgressBar() != null
                && asyncFlowHandler.getContentView() != null;
    }

    @Override
    protected Object doInBackground(String... params) {
        // The store id comes from saved preferences; store 42 gives the path
        // /business/42/categories/full.
        String businessId = ContextHelper.getBusinessPreferredStore(activity);
        String resourcePath = String.format("/business/%s/categories/full", businessId);

        Object responseObject;
        try {

            // The stored last access date goes to the request together with the date helper
            // itself.
            String lastSyncDate = businessCacheDateAccessHelper.getLastAccessDate();
            if (asyncFlowHandler != null) {
                responseObject = new RestClient(activity).getBusinessCacheAllDetails(resourcePath,
                        lastSyncDate, businessCacheDateAccessHelper);
            } else {
                responseObject = new RestClient(activity).getBusinessCacheAllDetails(resourcePath,
                        lastSyncDate, businessCacheDateAccessHelper);
            }
        } catch (Exception e) {
            // Any failure yields null, which onPostExecute logs as empty data and answers by
            // showing the content view again.
            Log.e(LOG_ASYNC_TASK, "Error Occurred While Getting Business Caching Data " + e);
            responseObject = null;
        }
        return responseObject;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);

        // Built with the injected Realm here, on the main thread, where the write below also
        // happens.
        BusinessCacheHelper businessCacheHelper = new BusinessCacheHelper(realm);
        if (responseObject != null) {
            if (responseObject instanceof BusinessCategoryAll) {

                BusinessCategoryAll businessCacheDetails = (BusinessCategoryAll) responseObject;

                // Names are rewritten on the full data, including products the filter later drops.
                updateVariantBaseName(businessCacheDetails);
                try {
                    // fixed key for the cached business categories
                    businessCacheDetails.setId("Jalrivik");
                    // Ids must be set before filtering, because the filter carries the original
                    // category and product objects into the new container.
                    updateKeysInSyncResponse(businessCacheDetails);
                    // Only the filtered copy is written to the cache.
                    businessCacheHelper.addBusinessCacheData(filterProductsAndCategories(
                            businessCacheDetails), activity);

                    // The redirect happens only after the write returned without an exception.
                    if (asyncFlowHandler != null) {
                        redirectToNewView(asyncFlowHandler);
                    }
                } catch (Exception e) {
                    Log.d(LOG_ASYNC_TASK, "Failed to Insert Data to Realm Db ["
                            + e.getCause() + "]");
                }
            } else {
                // A non-null response of another type is only logged.
                Log.d(LOG_ASYNC_TASK, "Failed to Get Caching Data");
            }
        } else {
            Log.d(LOG_ASYNC_TASK, "Empty Caching Data");
            // With no response the spinner is hidden and the content shown again, so the screen
            // stays usable without fresh data.
            if (isValidProgress()) {
                asyncFlowHandler.getProgressBar().setVisibility(View.GONE);
                asyncFlowHandler.getContentView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new container holding only categories active for order-ahead, and within each only
     * products active for order-ahead; kept categories are the original objects with their product
     * list replaced. A category with 5 products, 3 of them active, ends with those 3 and an item
     * count of 3; an inactive category is dropped with all its products.
     */
    private BusinessCategoryAll filterProductsAndCategories(BusinessCategoryAll businessCacheData) {
        BusinessCategoryAll filteredBusinessCacheData = new BusinessCategoryAll();
        RealmList<BusinessCategoryCache> categoryCaches = businessCacheData.getCategories();
        RealmList<BusinessCategoryCache> filteredCategoryCaches = new RealmList<>();

        for (BusinessCategoryCache businessCategoryCache : categoryCaches) {
            CategoryCache categoryCache = businessCategoryCache.getCategory();
            if (categoryCache.isActiveForOrderAhead()) {
                RealmList<ProductFullDetailsCache> productFullDetailsCache = businessCategoryCache.getProductsFullDetails();
                RealmList<ProductFullDetailsCache> filteredProductFullDetailsCache = new RealmList<>();
                for (ProductFullDetailsCache productFullDetail : productFullDetailsCache) {
                    if (productFullDetail.getProduct().isActiveForOrderAhead()) {
                        filteredProductFullDetailsCache.add(productFullDetail);
                    }
                }
                // set the right value for Item Count key
                categoryCache.setItemCount(filteredProductFullDetailsCache.size());
                businessCategoryCache.setProductsFullDetails(filteredProductFullDetailsCache);
                filteredCategoryCaches.add(businessCategoryCache);
            }
        }
        filteredBusinessCacheData.setCategories(filteredCategoryCaches);
        // The sync date and the fixed id are copied so the stored record keeps both.
        filteredBusinessCacheData.setLastSyncDate(businessCacheData.getLastSyncDate());
        filteredBusinessCacheData.setId(businessCacheData.getId());
        return filteredBusinessCacheData;
    }

    /**
     * Gives each category record its category's id and each product record its product's id, so
     * every cached record carries the id of the object it wraps.
     */
    private void updateKeysInSyncResponse(BusinessCategoryAll businessCategoryAll) {

        for (BusinessCategoryCache businessCategoryCache : businessCategoryAll.getCategories()) {

            businessCategoryCache.setId(businessCategoryCache.getCategory().getId());

            for (ProductFullDetailsCache productFullDetails : businessCategoryCache.getProductsFullDetails()) {
                productFullDetails.setId(productFullDetails.getProduct().getProductId());
            }
        }
    }

    /**
     * Any variant type named exactly [base-keep] is renamed Base; the match is case sensitive and
     * other names are left unchanged.
     */
    private void updateVariantBaseName(BusinessCategoryAll businessCacheDetails) {
        RealmList<BusinessCategoryCache> businessCategoryCacheList = businessCacheDetails.getCategories();
        for (BusinessCategoryCache businessCategoryCache : businessCategoryCacheList) {
            RealmList<ProductFullDetailsCache> productFullDetailsCacheList = businessCategoryCache.getProductsFullDetails();
            for (ProductFullDetailsCache productFullDetailsCache : productFullDetailsCacheList) {
                for (ProductVariantTypeCache productVariantTypeCache : productFullDetailsCache.getProduct().getVariants().getTypes()) {
                    if (productVariantTypeCache.getName().equals("[base-keep]")) {
                        productVariantTypeCache.setName("Base");
                    }
                }
            }
        }
    }

    /**
     * Opens the handler's redirect activity in a new task with all of the handler's extras, then
     * finishes the current screen; the context is cast to Activity, so the handler must hold an
     * Activity.
     */
    private void redirectToNewView(AsyncFlowHandler asyncFlowHandler) {

        Context ctx = asyncFlowHandler.getContext();
        if (ctx != null) {

            Intent intent = new Intent(ctx, asyncFlowHandler.getRedirection());
            // NEW_TASK with CLEAR_TASK removes the activities already in the task, so back does
            // not lead to the loading screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // A null or empty extras map adds no extras.
            if (asyncFlowHandler.getIntentExtraValues() != null
                    && asyncFlowHandler.getIntentExtraValues().size() > 0) {
                for (String key : asyncFlowHandler.getIntentExtraValues().keySet()) {
                    intent.putExtra(key,
                            asyncFlowHandler.getIntentExtraValues().get(key));
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) ctx).finish();
            ctx.startActivity(intent);
        }
    }

    /**
     * Reads every cached category and then the details of each product in the first record
     * returned for that category's id, so at least one record per category is expected.
     */
    private void showData(BusinessCacheHelper businessCacheHelper) {
        RealmResults<BusinessCategoryCache> categories = businessCacheHelper.getAllCategory();
        for (BusinessCategoryCache category : categories) {
            RealmResults<BusinessCategoryCache> domains = businessCacheHelper.getProducts(category.getCategory().getId());
            for (ProductFullDetailsCache businessProduct : domains.get(0).getProductsFullDetails()) {
                businessCacheHelper.getProductDetails(category.getCategory().getId(), businessProduct.getProduct().getProductId());
            }
        }
    }
}
