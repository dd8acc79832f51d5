/*
 * Shows one category's products in a grid read from the Realm cache, for use inside a tab. The
 * category id and name come from the fragment's arguments. updateCategories queries the cache,
 * registers a change listener so later writes rebuild the grid, and fills the grid through
 * updateView.
 */
package io.jalrivik.basic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ProductGridAdapter;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ProductGridTabViewFragment extends Fragment {

    private static String TAG = "ProductGridTabViewFragment";
    private Context context;
    private RealmChangeListener productUpdateChangeListener;
    private RealmResults<BusinessCategoryCache> productFullDetailsCaches;
    private Button retryBtn;
    private Realm realm;
    private BusinessCacheHelper businessCacheHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.product_grid_list, container, false);
        // Callers must set arguments that hold CATEGORY_ID_INTENT and CATEGORY_NAME_INTENT; with
        // no arguments at all, the next line throws NullPointerException.
        Bundle bundle = this.getArguments();

        final String categoryId = bundle.getString("CATEGORY_ID_INTENT");
        final String categoryName = bundle.getString("CATEGORY_NAME_INTENT");
        context = getContext();

        // Open the realm for the UI thread.
        realm = RealmDbConfiguration.getRealm(context);

        businessCacheHelper = new BusinessCacheHelper(realm);

        retryBtn = (Button) rootView.findViewById(R.id.retryBtn);
        // Retry shows the loading view and reruns the query; updateView hides the loading view
        // again.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout loadingView = (LinearLayout) rootView.findViewById(R.id.productsLoadingView);
                loadingView.setVisibility(View.VISIBLE);

                updateCategories(categoryId,categoryName,rootView);
            }
        });

        // On each change, rebuilds the grid from the first category row; an empty result leaves
        // the current grid as it is.
        productUpdateChangeListener = new RealmChangeListener<RealmResults<BusinessCategoryCache>>() {
            @Override
            public void onChange(RealmResults<BusinessCategoryCache> businessCategoryCaches) {
                ArrayList<ProductSummaryCache> productSummaryCacheList = new ArrayList<>();

                if(businessCategoryCaches.size()>0) {
                    BusinessCategoryCache businessCategoryCache = businessCategoryCaches.get(0);
                    for (ProductFullDetailsCache productFullDetailsCache : businessCategoryCache.getProductsFullDetails()) {
                        productSummaryCacheList.add(productFullDetailsCache.getProductSummary());
                    }

                    updateView(productSummaryCacheList, categoryName, rootView);
                }
            }
        };

        // Runs after the listener exists, since updateCategories attaches that listener to the
        // query.
        updateCategories(categoryId,categoryName,rootView);

        return rootView;
    }

    /**
     * Each call replaces the stored result with a fresh query and registers the listener on it.
     * When no category row matches, the grid is shown empty.
     */
    private void updateCategories(String categoryId, String categoryName,View rootView) {
        ArrayList<ProductSummaryCache> productSummaryCacheList = new ArrayList<ProductSummaryCache>();

        productFullDetailsCaches = businessCacheHelper.getProducts(categoryId);

        productFullDetailsCaches.addChangeListener(productUpdateChangeListener);

        if (null != productFullDetailsCaches && productFullDetailsCaches.size() > 0) {
            // Reads the category row only when one exists.
            BusinessCategoryCache businessCategoryCache = productFullDetailsCaches.get(0);
            for (ProductFullDetailsCache productFullDetailsCache : businessCategoryCache.getProductsFullDetails()) {
                productSummaryCacheList.add(productFullDetailsCache.getProductSummary());
            }
        }

        updateView(productSummaryCacheList, categoryName,rootView);
    }

    private void updateView(ArrayList<ProductSummaryCache> productSummaryCacheList, String categoryName ,View rootView) {
        LinearLayout loadingView = (LinearLayout) rootView.findViewById(R.id.productsLoadingView);
        loadingView.setVisibility(View.GONE);
        // Built from the context saved in onCreateView; a new adapter replaces the old one on
        // every update.
        ProductGridAdapter adapter = new ProductGridAdapter(context, productSummaryCacheList, categoryName);
        adapter.notifyDataSetChanged();
        GridView gridView = (GridView) rootView.findViewById(R.id.productsGridView);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);


    }
}
