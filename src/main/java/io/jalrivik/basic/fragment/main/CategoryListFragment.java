/*
 * Shows the home screen: a grid or list of top-level categories read from the local Realm
 * database, a cart button with its item count, and a product search bar with suggestions.
 * onCreateView builds the layout model first, because the layout, layout manager, decoration and
 * adapter all come from it. It then opens the Realm, queries categories and products, and attaches
 * change listeners so that later writes refresh the adapter and the product list. While registered
 * in onResume, the fragment gets database-update progress, completion and failure callbacks;
 * during an update it shows an overlay and blocks item clicks and touches. onDestroyView detaches
 * the category listener, gives up the update callbacks and closes the Realm.
 */
package io.jalrivik.basic.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.JalrivikApp;
import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.adapter.ItemSearchAdapter;
import io.jalrivik.basic.adapter.category.GeneralCategoryAdapter;
import io.jalrivik.basic.fragment.layoutHandler.categoryListFragment.CategoryListFragmentLayoutModel;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.broadcastReceiver.RealmDbUpdateReceiver;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.CartHelper;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends Fragment implements RealmDbUpdateReceiver.RealmDbUpdateListener {

    private static final String TAG = "CategoryListFragment";
    private GeneralCategoryAdapter categoryGridAdapter;
    private RecyclerView categoryRecyclerView;
    private LinearLayout loadingView;
    private RealmResults<ProductSummaryCache> productFullDetailsCaches;
    private RealmResults<BusinessCategoryCache> allBusinessCacheData;
    /**
     * Attached to allBusinessCacheData by updateCategories; on each non-empty change it rebuilds
     * the grid from the top-level categories.
     */
    private RealmChangeListener categoryUpdateListner;
    /**
     * The views of this instance. onResume only touches them when they are non-null.
     */
    private FloatingActionButton cartFab;
    private TextView itemCountText;
    /**
     * Flat copy of the product summaries, first filled by updateProducts and then refilled by
     * productUpdateChangeListener.
     */
    private ArrayList<ProductSummaryCache> productSummaryCacheArrayList = null;
    private FrameLayout dbUpdateLayout;
    private Button retryBtn;
    private LinearLayout failedLoadingCategoriesView;
    private BusinessCacheHelper businessCacheHelper;
    private Realm realm;
    private RealmChangeListener productUpdateChangeListener;
    /**
     * These names are shared by the suggestion MatrixCursor, the adapter's from array and the
     * cursor lookups in onSuggestionClick, so all three must match.
     */
    private static final String COLUMN_PRODUCT_NAME = "productName";
    private static final String COLUMN_PRODUCT_IMAGE = "productImage";
    private static final String COLUMN_PRODUCT_ID = "productID";
    private SimpleCursorAdapter searchAdapter;
    /**
     * Number of offscreen item views the RecyclerView keeps before it recycles them.
     */
    private int cachingItemSize = 10;

    private CategoryListFragmentLayoutModel layoutModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String categoryViewTheme = getResources().getString(R.string.category_view_theme);
        // Built before inflation, because the layout resource itself comes from this model.
        layoutModel = new CategoryListFragmentLayoutModel(categoryViewTheme, this);

        View rootView = inflater.inflate(layoutModel.getLayoutResource(), container, false);
        setHasOptionsMenu(true);
        layoutModel.configure(rootView);
        // This fragment owns the Realm and closes it in onDestroyView; every query below runs on
        // it through businessCacheHelper.
        realm = RealmDbConfiguration.getRealm(getContext());
        businessCacheHelper = new BusinessCacheHelper(realm);

        cartFab = (FloatingActionButton) rootView.findViewById(R.id.cartActionFab);
        itemCountText = (TextView) rootView.findViewById(R.id.cartItemCount);
        retryBtn = (Button) rootView.findViewById(R.id.retryBtn);
        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.categories);
        loadingView = (LinearLayout) rootView.findViewById(R.id.categoryLoadingView);
        dbUpdateLayout = (FrameLayout) rootView.findViewById(R.id.db_update_progress);
        failedLoadingCategoriesView = (LinearLayout) rootView.findViewById(R.id.categoryLayoutMessage);

        // Must run before updateCategories, which writes into the adapter that initCategoryView
        // creates.
        initCategoryView();

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout loadingView = (LinearLayout) rootView.findViewById(R.id.categoryLoadingView);
                // Retry shows the loading indicator again and reruns the category query and
                // listener setup.
                loadingView.setVisibility(View.VISIBLE);
                updateCategories(rootView);
            }
        });

        cartFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openPreOrderFragment();
            }
        });

        //get db and add listener
        categoryUpdateListner = new RealmChangeListener<RealmResults<BusinessCategoryCache>>() {
            @Override
            public void onChange(RealmResults<BusinessCategoryCache> element) {
                // Keeps only categories with no parent, in result order; e.g. A (no parent) and B
                // (parent A) give [A]. An empty change does nothing, so the overlay stays up until
                // data arrives.
                final ArrayList<CategoryCache> categories = new ArrayList<>();
                if (!element.isEmpty()) {
                    dbUpdateLayout.setVisibility(View.GONE);
                    for (BusinessCategoryCache cache : element) {
                        if (cache.getCategory().getParentCategoryId() == null) {
                            categories.add(cache.getCategory());
                        }
                    }
                    updateView(rootView, categories);
                }
            }
        };
        // Runs only after categoryUpdateListner exists, because updateCategories attaches it.
        updateCategories(rootView);
        productSummaryCacheArrayList = new ArrayList<>();
        // A non-empty change replaces the whole list; an empty change keeps the old entries.
        productUpdateChangeListener = new RealmChangeListener<RealmResults<ProductSummaryCache>>() {
            @Override
            public void onChange(RealmResults<ProductSummaryCache> element) {
                if (element.size() > 0) {
                    productSummaryCacheArrayList.clear();
                    for (ProductSummaryCache productSummaryCacheData : element) {
                        productSummaryCacheArrayList.add(productSummaryCacheData);
                    }
                }
            }
        };
        // The list and the listener are both created above because updateProducts fills the one
        // and attaches the other.
        updateProducts();

        String[] from = new String[]{COLUMN_PRODUCT_NAME, COLUMN_PRODUCT_IMAGE, COLUMN_PRODUCT_ID};
        int[] to = new int[]{R.id.productName, R.id.productImage};
        // Starts with no cursor; onQueryTextChange hands it a new one on each text change.
        searchAdapter = new ItemSearchAdapter(getActivity(), R.layout.product_search_item_results, null, from, to, 2);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what the layout model set up in configure.
        layoutModel.deinit();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_home);
        // Makes this fragment the receiver of database-update callbacks while it is shown;
        // onDestroyView gives them up.
        JalrivikApp.getInstance().setRealmDbListener(this);
        if (cartFab != null) {
            int count = CartHelper.getItemCount(getContext());
            // With an empty cart the button is hidden; the count text is made INVISIBLE, so it
            // keeps its layout space.
            if (count == 0) {
                cartFab.setVisibility(View.GONE);
                itemCountText.setVisibility(View.INVISIBLE);
            } else {
                cartFab.setVisibility(View.VISIBLE);
                itemCountText.setText(String.valueOf(count));
                itemCountText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initCategoryView() {
        // Applies the layout model's manager, optional decoration and adapter; categoryGridAdapter
        // is set here and used by every later update.
        categoryRecyclerView.setItemViewCacheSize(cachingItemSize);
        categoryRecyclerView.setDrawingCacheEnabled(true);
        categoryRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        categoryRecyclerView.setLayoutManager(layoutModel.getLayoutManager());

        //Setup spacing around items
        RecyclerView.ItemDecoration decoration = layoutModel.getItemDecoration();
        if (decoration != null) {
            categoryRecyclerView.addItemDecoration(decoration);
        }

        //Attach adapter to RecyclerView
        categoryGridAdapter = layoutModel.getAdapter();
        categoryRecyclerView.setAdapter(categoryGridAdapter);
    }

    /**
     * Converts dp to px.
     *
     * @param dp value to convert
     * @return px value of input dp
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }


    private void updateCategories(View rootView) {
        final ArrayList<CategoryCache> categories = new ArrayList<>();
        // Each call runs a fresh query and attaches the listener to it; onDestroyView detaches the
        // listener only from the query stored here.
        allBusinessCacheData = businessCacheHelper.getAllCategory();
        allBusinessCacheData.addChangeListener(categoryUpdateListner);
        // Existing data is shown at once; with none, the update overlay shows and the listener
        // fills the grid later.
        if (!allBusinessCacheData.isEmpty()) {
            categoryRecyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            checkParentCategories(categories);
            updateView(rootView, categories);
        } else {
            dbUpdateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends to the given list instead of returning one, and reads allBusinessCacheData, so that
     * field must be assigned first.
     */
    private void checkParentCategories(ArrayList<CategoryCache> categories) {
        for (BusinessCategoryCache cache : allBusinessCacheData) {
            if (cache.getCategory().getParentCategoryId() == null) {
                categories.add(cache.getCategory());
            }
        }
    }

    /**
     * rootView is not read; switches from the loading indicator to the list and replaces the
     * adapter's content with a full refresh.
     */
    private void updateView(View rootView, ArrayList<CategoryCache> categories) {
        categoryRecyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        categoryGridAdapter.setCategories(categories);
        categoryGridAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the categories whose item count is above zero, in the same order; e.g. counts 3, 0, 5
     * keep the first and third. An empty input gives an empty list.
     */
    private ArrayList<CategoryCache> getNonEmptyProductCategories(ArrayList<CategoryCache> categoryCaches) {
        ArrayList<CategoryCache> nonEmptyItemCategoryCaches = new ArrayList<>();
        for (CategoryCache categoryCache : categoryCaches) {
            if (categoryCache.getItemCount() > 0) {
                nonEmptyItemCategoryCaches.add(categoryCache);
            }
        }
        return nonEmptyItemCategoryCaches;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is detached before the Realm that owns these results is closed below.
        allBusinessCacheData.removeChangeListener(categoryUpdateListner);
        // Stops the database update callbacks, unless a newer screen has taken them over.
        if (RealmDbUpdateReceiver.realmDbUpdateListener == this) {
            JalrivikApp.getInstance().setRealmDbListener(null);
        }
        // Results and objects read from this Realm can no longer be used once it is closed.
        realm.close();
    }

    private void updateProducts() {
        // Copies every product summary once; afterwards the change listener keeps the list
        // current.
        productFullDetailsCaches = businessCacheHelper.getAllProducts();
        productFullDetailsCaches.addChangeListener(productUpdateChangeListener);
        if (productFullDetailsCaches != null && productFullDetailsCaches.isValid()) {
            for (ProductSummaryCache productSummaryCacheData : productFullDetailsCaches) {
                productSummaryCacheArrayList.add(productSummaryCacheData);
            }
        }
    }

    /**
     * Configures the product search bar.
     *
     * @param menu rootMenu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionabar_action_search, menu);
        searchMenuHandle(menu);
    }

    private void searchMenuHandle(Menu menu) {
        // The SearchView takes its searchable settings from the host activity, and its suggestions
        // come from searchAdapter, which onQueryTextChange refills.
        final SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconified(true);
        searchView.setQueryHint(getResources().getString(R.string.product_search_hint));

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        searchTextView.setThreshold(0);
        searchTextView.setDropDownBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_background));
        searchView.setSuggestionsAdapter(searchAdapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning true consumes the selection, so highlighting a suggestion leaves the
                // typed query as it is.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Reads the clicked row from the adapter's current cursor, shows its product name
                // without submitting, then opens that product by its id.
                ItemSearchAdapter itemSearchAdapter = (ItemSearchAdapter) searchView.getSuggestionsAdapter();
                Cursor cursor = itemSearchAdapter.getCursor();
                cursor.moveToPosition(position);
                String selection = cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_NAME));
                searchView.setQuery(selection, false);
                String productId = cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_ID));
                startProductDetailActivity(productId, searchView);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Opens the detail screen for a product whose name equals the query ignoring case,
                // e.g. query "tea" matches "Tea". Returning false leaves the SearchView's own
                // submit handling in place.
                List<ProductSummaryCache> productSummaryCacheList = businessCacheHelper.getLimitedProducts(query);
                for (int i = 0; i < productSummaryCacheList.size(); i++) {
                    if (productSummaryCacheList.get(i).getName().toLowerCase().equals(query.toLowerCase())) {
                        startProductDetailActivity(productSummaryCacheList.get(i).getProductId(), searchView);
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Cursor adapters need an "_id" column; the row index fills it. One row is added
                // per product that getLimitedProducts returns for the text.
                final MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", COLUMN_PRODUCT_NAME, COLUMN_PRODUCT_IMAGE, COLUMN_PRODUCT_ID});
                List<ProductSummaryCache> productSummaryCacheList = businessCacheHelper.getLimitedProducts(newText);
                for (int i = 0; i < productSummaryCacheList.size(); i++) {
                    matrixCursor.addRow(new Object[]{i, productSummaryCacheList.get(i).getName(), productSummaryCacheList.get(i).getThumbImage(), productSummaryCacheList.get(i).getProductId()});
                }
                // changeCursor also closes the previous cursor.
                searchAdapter.changeCursor(matrixCursor);
                return false;
            }
        });
    }

    private void startProductDetailActivity(String productId, SearchView searchView) {
        ProductSummaryCache productSummaryCache = businessCacheHelper.getProductSummaryCacheByProductId(productId);
        // A missing product, or one that is no longer valid in the Realm, gives a toast instead of
        // opening the screen.
        if (productSummaryCache != null && productSummaryCache.isValid()) {
            // The lowest price is formatted, then wrapped with the currency for the summary extra;
            // both raw lowest and highest prices are passed as well.
            String formattedPrice = ContextHelper.formatPrice(String.valueOf(productSummaryCache.getPrice().getLowest()));
            BusinessCategoryCache businessCategoryCache = businessCacheHelper.getBusinessCategoryFromProductId(productId);
            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
            intent.putExtra("PRODUCT_ID_INTENT", productSummaryCache.getProductId());
            intent.putExtra("PRODUCT_NAME_INTENT", productSummaryCache.getName());
            intent.putExtra("PRODUCT_THUMBNAIL_INTENT", productSummaryCache.getThumbImage());
            intent.putExtra("CATEGORY_NAME_INTENT", businessCategoryCache.getCategory().getName());
            intent.putExtra("PRICE_SUMMARY_INTENT", ContextHelper.formatPriceWithCurrency(getContext(), formattedPrice));
            intent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", productSummaryCache.getPrice().getLowest());
            intent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", productSummaryCache.getPrice().getHighest());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Clears the query, collapses the search view and drops focus before the detail screen
            // starts.
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.clearFocus();
            getContext().startActivity(intent);
        } else {
            ContextHelper.displayToast(getString(R.string.realm_db_product_not_available), getActivity());
        }
    }

    @Override
    public void updateProgress() {
        Log.d(TAG, "Realm Db Update Progress");
        // Shows the update overlay, turns off item clicks and makes the list ignore touches until
        // updateComplete or updateFailed.
        if (dbUpdateLayout != null) {
            dbUpdateLayout.setVisibility(View.VISIBLE);
            categoryGridAdapter.setClickable(false);
            handleViewScroll(true);
        }
    }


    @Override
    public void updateComplete() {
        Log.d(TAG, "Realm Db Update Complete");
        // New top-level categories go to the adapter at once, but it is only notified when the
        // one-second animation ends, together with hiding the overlay and restoring clicks and
        // touches.
        categoryGridAdapter.setCategories(getCategories());
        if (dbUpdateLayout != null) {
            dbUpdateLayout.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            dbUpdateLayout.setVisibility(View.GONE);
                            categoryGridAdapter.setClickable(true);
                            handleViewScroll(false);
                            categoryGridAdapter.notifyDataSetChanged();
                        }
                    });

        }
    }

    @Override
    public void updateFailed() {
        Log.d(TAG, "Realm Db Update Failed");
        // Hides the overlay, restores clicks and touches, and shows the failure message that holds
        // the retry button.
        dbUpdateLayout.setVisibility(View.GONE);
        categoryGridAdapter.setClickable(true);
        handleViewScroll(false);
        failedLoadingCategoriesView.setVisibility(View.VISIBLE);
    }

    private void handleViewScroll(final boolean isScrollEnabled) {
        // The listener returns the flag: with true every touch is consumed before the RecyclerView
        // sees it, so it cannot scroll; with false touches pass through. Each call replaces the
        // previous listener.
        categoryRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isScrollEnabled;
            }
        });
    }

    private ArrayList<CategoryCache> getCategories() {
        ArrayList<CategoryCache> categories = new ArrayList<>();
        // Runs a fresh query on each call and keeps only categories with no parent.
        RealmResults<BusinessCategoryCache> businessCategoryCache = businessCacheHelper.getAllCategory();
        for (BusinessCategoryCache data : businessCategoryCache) {
            if (data.getCategory().getParentCategoryId() == null) {
                categories.add(data.getCategory());
            }
        }
        return categories;
    }

}
