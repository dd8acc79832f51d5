/*
 * Opens a Realm for the activity's lifetime, builds two two-column grids for sub-categories and
 * products, and fills them through showCatalogue. showCatalogue runs once at the end of onCreate
 * and again whenever the listener on the all-categories query fires, so both adapters must exist
 * before the listener is registered. onDestroy releases the listener and then the Realm. onResume
 * refreshes the cart badge each time the screen returns.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ProductGridViewAdapter;
import io.jalrivik.basic.adapter.SubCategoryGridViewAdapter;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.CartHelper;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Products of one category (CATEGORY_ID_INTENT) with its sub-categories above them, both read from
 * the Realm cache and redrawn after each catalogue sync. CATEGORY_NAME_INTENT is absent when a
 * notification opens the screen; the name is then read from the cache.
 */
public class ProductsActivity extends BaseAppCompactActivity {

    private Realm realm;
    private BusinessCacheHelper businessCacheHelper;
    /**
     * Kept in a field so that onDestroy can remove the listener from the same results object it
     * was added to.
     */
    private RealmResults<BusinessCategoryCache> allCategories;
    private RealmChangeListener<RealmResults<BusinessCategoryCache>> catalogueChangeListener;
    private SubCategoryGridViewAdapter subCategoryAdapter;
    private ProductGridViewAdapter productAdapter;
    private String categoryId;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        categoryId = getIntent().getStringExtra(ContextHelper.CATEGORY_ID_INTENT);
        categoryName = getIntent().getStringExtra(ContextHelper.CATEGORY_NAME_INTENT);

        realm = RealmDbConfiguration.getRealm(this);
        businessCacheHelper = new BusinessCacheHelper(realm);

        // With no name in the intent, the first cache entry for the category supplies it; if the
        // cache has none, categoryName stays null, and the title and the product adapter both get
        // null.
        if (categoryName == null) {
            RealmResults<BusinessCategoryCache> category = businessCacheHelper.getProducts(categoryId);
            if (category.size() > 0) {
                categoryName = category.get(0).getCategory().getName();
            }
        }
        setTitle(categoryName);

        subCategoryAdapter = new SubCategoryGridViewAdapter(this);
        RecyclerView subCategoryList = (RecyclerView) findViewById(R.id.subCategoriesRecyclerView);
        subCategoryList.setLayoutManager(new GridLayoutManager(this, 2));
        subCategoryList.setAdapter(subCategoryAdapter);

        // Receives the name as resolved above, after the cache fallback.
        productAdapter = new ProductGridViewAdapter(categoryName, this);
        RecyclerView productList = (RecyclerView) findViewById(R.id.productsRecyclerView);
        productList.setLayoutManager(new GridLayoutManager(this, 2));
        productList.setAdapter(productAdapter);

        FloatingActionButton cartFab = (FloatingActionButton) findViewById(R.id.cartActionFab);
        cartFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductsActivity.this, MainActivity.class);
                intent.putExtra(ContextHelper.MAIN_ACTIVITY_FRAG_INTENT, ContextHelper.MainActivityFragments.CART.name());
                startActivity(intent);
            }
        });

        // Any change to the all-categories results, not only to this category, redraws the whole
        // screen from the cache.
        catalogueChangeListener = new RealmChangeListener<RealmResults<BusinessCategoryCache>>() {
            @Override
            public void onChange(RealmResults<BusinessCategoryCache> element) {
                showCatalogue();
            }
        };
        allCategories = businessCacheHelper.getAllCategory();
        allCategories.addChangeListener(catalogueChangeListener);

        showCatalogue();
    }

    private void showCatalogue() {
        // Both lists are rebuilt from fresh queries on every call, so a sync that drops this
        // category leaves them empty rather than failing, because category.size() is checked
        // before get(0).
        ArrayList<CategoryCache> subCategories = new ArrayList<>();
        for (BusinessCategoryCache subCategory : businessCacheHelper.getSubCategories(categoryId)) {
            subCategories.add(subCategory.getCategory());
        }
        ArrayList<ProductSummaryCache> products = new ArrayList<>();
        RealmResults<BusinessCategoryCache> category = businessCacheHelper.getProducts(categoryId);
        if (category.size() > 0) {
            for (ProductFullDetailsCache productFullDetails : category.get(0).getProductsFullDetails()) {
                products.add(productFullDetails.getProductSummary());
            }
        }

        subCategoryAdapter.setCategories(subCategories);
        subCategoryAdapter.notifyDataSetChanged();
        productAdapter.setProducts(products);
        productAdapter.notifyDataSetChanged();

        // The sub-category grid collapses when it is empty, and the empty message shows only when
        // both lists are empty; for example, 0 sub-categories and 3 products shows the products
        // with no message.
        findViewById(R.id.subCategoriesRecyclerView).setVisibility(subCategories.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.productsEmptyText).setVisibility(
                subCategories.isEmpty() && products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView itemCountText = (TextView) findViewById(R.id.cartItemCount);
        int itemCount = CartHelper.getItemCount(this);
        itemCountText.setText(String.valueOf(itemCount));
        // INVISIBLE rather than GONE keeps the badge's space in the layout while a count of 0
        // hides the number.
        itemCountText.setVisibility(itemCount == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the Realm closes, since the results belong to that Realm.
        allCategories.removeChangeListener(catalogueChangeListener);
        realm.close();
    }
}
