/*
 * Shows the products of one category in a grid read from the Realm cache, with a cart button that
 * shows an item count. onCreateView opens a Realm and takes the category id and name from the host
 * activity's intent. It then loads the category through updateCategories, which also registers a
 * change listener so later cache writes rebuild the grid. onResume refreshes the cart badge and
 * animates it when setCartUpdated was called since the last resume. onDestroyView unregisters the
 * listener and closes the Realm opened in onCreateView.
 */
package io.jalrivik.basic.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductGridListActivity;
import io.jalrivik.basic.adapter.ProductGridAdapter;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.CartHelper;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ProductGridListFragment extends Fragment {

    private static final String TAG = "Product Grid List Activity";
    private Context context;
    private RealmChangeListener productUpdateChangeListener;
    /**
     * Query result for the category, kept so onDestroyView can remove the listener registered on
     * it.
     */
    private RealmResults<BusinessCategoryCache> productFullDetailsCaches;
    private Button retryBtn;
    /**
     * Opened in onCreateView and closed in onDestroyView; results read through it are usable only
     * while it is open.
     */
    private Realm realm;
    private BusinessCacheHelper businessCacheHelper;

    /**
     * The views of this instance, which onResume updates.
     */
    private FloatingActionButton cartFab;
    private TextView itemCountText;
    /**
     * Static, so it is shared by every instance. It is set by setCartUpdated, cleared in
     * onCreateView, and cleared again after the animation runs in onResume.
     */
    private static boolean cartUpdated;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.product_grid_list, container, false);


        context = getContext();

        // Open the realm for the UI thread.
        realm = RealmDbConfiguration.getRealm(context);

        businessCacheHelper = new BusinessCacheHelper(realm);
		
        cartFab = (FloatingActionButton) rootView.findViewById(R.id.cartActionFab);
        itemCountText = (TextView) rootView.findViewById(R.id.cartItemCount);

        // A new view discards any pending update signal, so the next onResume plays no animation
        // unless setCartUpdated is called in between.
        cartUpdated = false;

        // The category comes from the host activity's intent extras, not from fragment arguments;
        // missing extras give a null id and name.
        Intent categoryIdIntent = getActivity().getIntent();
        final String categoryId = categoryIdIntent.getStringExtra("CATEGORY_ID_INTENT");
        final String categoryName = categoryIdIntent.getStringExtra("CATEGORY_NAME_INTENT");

        retryBtn = (Button) rootView.findViewById(R.id.retryBtn);
        // Retry shows the loading view again and reruns the same query; updateView hides the
        // loading view once the grid is rebuilt.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout loadingView = (LinearLayout) rootView.findViewById(R.id.productsLoadingView);
                loadingView.setVisibility(View.VISIBLE);

                updateCategories(rootView, categoryId, categoryName);
            }
        });

        // The cast assumes the host is a ProductGridListActivity.
        cartFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductGridListActivity pgl = (ProductGridListActivity) getActivity();
                pgl.openPreOrderFragment();
            }
        });

        // On each change, rebuilds the full summary list from the first category row and replaces
        // the grid's adapter.
        productUpdateChangeListener = new RealmChangeListener<RealmResults<BusinessCategoryCache>>() {
            @Override
            public void onChange(RealmResults<BusinessCategoryCache> businessCategoryCaches) {
                ArrayList<ProductSummaryCache> productSummaryCacheList = new ArrayList<>();

                BusinessCategoryCache businessCategoryCache = businessCategoryCaches.get(0);
                for (ProductFullDetailsCache productFullDetailsCache : businessCategoryCache.getProductsFullDetails()) {
                    productSummaryCacheList.add(productFullDetailsCache.getProductSummary());
                }

                updateView(rootView, productSummaryCacheList, categoryName);
            }
        };

        // Called after the listener is created, because updateCategories registers that listener
        // on the new query.
        updateCategories(rootView, categoryId, categoryName);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Animation enlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.animate_shake);
        Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.animate_pop_in);

        //Set cart item icon visibility
        if (null != cartFab) {
            // Zero items hides the button and makes the count INVISIBLE. Any other count shows
            // both; for example, 3 items display "3".
            int itemCount = CartHelper.getItemCount(context);
            if (itemCount == 0) {
                cartFab.setVisibility(View.GONE);
                itemCountText.setVisibility(View.INVISIBLE);
            } else {
                cartFab.setVisibility(View.VISIBLE);
                itemCountText.setText(String.valueOf(itemCount));
                itemCountText.setVisibility(View.VISIBLE);
                if (cartUpdated) {
                    itemCountText.setAlpha(0f);
                    // The count fades from transparent to opaque over 150 ms after a 400 ms delay,
                    // while the button shakes and the count pops in.
                    itemCountText.animate().setStartDelay(400l).alpha(1f).setDuration(150l);
                    //Start item count animation
                    cartFab.startAnimation(enlargeAnimation);
                    itemCountText.startAnimation(appearAnimation);

                    // Clearing the flag keeps later resumes from replaying the animation until
                    // setCartUpdated is called again.
                    cartUpdated = false;
                }
            }
        }
    }

    /**
     * Each call runs a fresh query, stores it in the field and attaches the listener to it. An
     * empty result still reaches updateView, so the grid is shown with no products and the loading
     * view is hidden.
     */
    private void updateCategories(final View rootView, final String categoryId, final String categoryName) {
        ArrayList<ProductSummaryCache> productSummaryCacheList = new ArrayList<ProductSummaryCache>();

        productFullDetailsCaches = businessCacheHelper.getProducts(categoryId);

        productFullDetailsCaches.addChangeListener(productUpdateChangeListener);

        if (null != productFullDetailsCaches && productFullDetailsCaches.size() > 0) {
            BusinessCategoryCache businessCategoryCache = productFullDetailsCaches.get(0);
            for (ProductFullDetailsCache productFullDetailsCache : businessCategoryCache.getProductsFullDetails()) {
                productSummaryCacheList.add(productFullDetailsCache.getProductSummary());
            }
        }

        updateView(rootView, productSummaryCacheList, categoryName);
    }

    /**
     * A new adapter is built on every call rather than updating the existing one.
     */
    private void updateView(View rootView, ArrayList<ProductSummaryCache> productSummaryCacheList, String categoryName) {
        LinearLayout loadingView = (LinearLayout) rootView.findViewById(R.id.productsLoadingView);
        loadingView.setVisibility(View.GONE);

        ProductGridAdapter adapter = new ProductGridAdapter(getActivity(), productSummaryCacheList, categoryName);
        GridView gridView = (GridView) rootView.findViewById(R.id.productsGridView);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);
    }


    /**
     * Lets other screens signal that the cart changed, so the next onResume of this fragment
     * animates the badge.
     */
    public static void setCartUpdated() {
        cartUpdated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener is removed before the Realm is closed, while the results still belong to an
        // open Realm.
        productFullDetailsCaches.removeChangeListener(productUpdateChangeListener);
        realm.close();
    }
}
