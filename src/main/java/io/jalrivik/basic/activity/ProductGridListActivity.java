/*
 * Shows a category's product grid by placing ProductGridListFragment in this screen's layout and
 * titling the screen with the category name from the intent. openPreOrderFragment starts
 * MainActivity with the CART extra to switch to the cart.
 */
package io.jalrivik.basic.activity;

import android.content.Intent;
import android.os.Bundle;

import io.jalrivik.basic.R;
import io.jalrivik.basic.fragment.ProductGridListFragment;
import io.jalrivik.basic.util.ContextHelper;

/**
 * Hosts ProductGridListFragment, which reads CATEGORY_ID_INTENT and CATEGORY_NAME_INTENT from this
 * screen's intent.
 */
public class ProductGridListActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_grid_list);
        setTitle(getIntent().getStringExtra(ContextHelper.CATEGORY_NAME_INTENT));
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // only on a first start keeps a single copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.productGridListContent, new ProductGridListFragment()).commit();
        }
    }

    /**
     * Shows the cart, which lives in MainActivity.
     */
    public void openPreOrderFragment() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContextHelper.MAIN_ACTIVITY_FRAG_INTENT, ContextHelper.MainActivityFragments.CART.name());
        startActivity(intent);
    }
}
