/*
 * Shows the user's favourite products as rows with name, lowest price, thumbnail and a heart
 * toggle, and opens the product detail screen when a row is tapped. Row content comes from each
 * FavouriteProduct's ProductSummaryCache. Opening details instead re-reads the product by id
 * through a BusinessCacheHelper built over a Realm obtained in the constructor. The heart toggle
 * only flips the in-memory isFavourited flag and swaps the icon, and callers read the changed
 * flags back via getFavouriteProductList. When the cache no longer holds product details, a tap
 * shows a toast instead of navigating.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.domain.FavouriteProduct;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.realm.Realm;

import java.util.ArrayList;

public class FavouriteListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<FavouriteProduct> favouriteProductList;
    private LayoutInflater lInflater;
    /**
     * Obtained once per adapter from RealmDbConfiguration and used only to build
     * businessCacheHelper.
     */
    private Realm realm;
    private BusinessCacheHelper businessCacheHelper;

    public FavouriteListAdapter(Context context,
                                ArrayList<FavouriteProduct> favouriteProductList) {
        this.context = context;
        this.favouriteProductList = favouriteProductList;
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        realm = RealmDbConfiguration.getRealm(context);
        businessCacheHelper = new BusinessCacheHelper(realm);
    }

    @Override
    public int getCount() {
        return favouriteProductList.size();
    }

    @Override
    public FavouriteProduct getItem(int position) {
        return favouriteProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so both click listeners can look up the entry at that index when they
     * fire.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = lInflater.inflate(R.layout.favourite_list_item, parent, false);

        TextView productNameText = (TextView) view.findViewById(R.id.tvProductName);
        TextView productPriceText = (TextView) view.findViewById(R.id.tvPrice);
        ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
        final ImageButton favProductButton = (ImageButton) view.findViewById(R.id.buttonFavourite);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layoutContent);
        // Each bind resets the icon and tint to the favourited look, because a recycled row would
        // otherwise keep the icon left by a previous entry's toggle.
        favProductButton.setImageResource(R.drawable.ic_favourite);
        favProductButton.setColorFilter(ContextCompat.getColor(context, R.color.product_favourite_icon_color));

        final ProductSummaryCache productSummaryCache =
                favouriteProductList.get(position).getProductSummaryCache();

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry at the captured index at click time and passes it to
                // startProductDetailActivity, which handles the cache lookup.
                startProductDetailActivity(favouriteProductList.get(position));
            }
        });

        // toggle the favourite flag and its icon
        favProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the list entry only. Nothing here writes it to Realm or
                // removes the row. Example: an entry with isFavourited true becomes false and
                // shows ic_favourite_disable tinted with theme_main_color, and a second tap
                // restores ic_favourite with product_favourite_icon_color.
                if (favouriteProductList.get(position).isFavourited()) {
                    favouriteProductList.get(position).setFavourited(false);
                    favProductButton.setImageResource(R.drawable.ic_favourite_disable);
                    favProductButton.setColorFilter(ContextCompat.getColor(context, R.color.theme_main_color));
                } else {
                    favouriteProductList.get(position).setFavourited(true);
                    favProductButton.setImageResource(R.drawable.ic_favourite);
                    favProductButton.setColorFilter(ContextCompat.getColor(context, R.color.product_favourite_icon_color));
                }
            }
        });

        // isValid is Realm's check that the object has not been deleted and its Realm is still
        // open. When the check fails, the row keeps whatever name, price and image a recycled view
        // already held.
        if (productSummaryCache != null && productSummaryCache.isValid()) {
            productNameText.setText(productSummaryCache.getName());
            // A null price leaves the price text untouched rather than clearing it.
            if (productSummaryCache.getPrice() != null) {
                productPriceText.setText(ContextHelper.formatPriceWithCurrency(context,
                        ContextHelper.formatPrice(String.valueOf(productSummaryCache.getPrice().getLowest()))));
            }
            ImageLoadHelper.loadImage(productSummaryCache.getThumbImage(), imgProduct);
        }

        return view;
    }

    /**
     * Navigation happens only when getProductDetails finds the product id in the cache. Otherwise
     * the product_no_longer_available toast is shown.
     */
    private void startProductDetailActivity(FavouriteProduct favouriteProduct) {
        if (businessCacheHelper.getProductDetails(
                favouriteProduct.getProductSummaryCache().getProductId()) != null) {
            // Re-fetched by id so the intent carries current cache values rather than the summary
            // stored on the favourite entry. A null result here means nothing happens at all, with
            // no toast.
            ProductSummaryCache productSummaryCache = businessCacheHelper
                    .getProductSummaryCacheByProductId(favouriteProduct.getProductSummaryCache().getProductId());

            if (productSummaryCache != null) {
                String getProductSummaryPrice = ContextHelper.formatPrice(String.valueOf(productSummaryCache.getPrice().getLowest()));
                BusinessCategoryCache businessCategoryCache = businessCacheHelper
                        .getBusinessCategoryFromProductId(favouriteProduct.getProductSummaryCache()
                                .getProductId());

                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("PRODUCT_ID_INTENT", productSummaryCache.getProductId());
                intent.putExtra("PRODUCT_NAME_INTENT", productSummaryCache.getName());
                intent.putExtra("PRODUCT_THUMBNAIL_INTENT", productSummaryCache.getThumbImage());
                // getCategory and getName are called on the lookup result directly, so the product
                // must map to a category in the cache.
                intent.putExtra("CATEGORY_NAME_INTENT", businessCategoryCache.getCategory().getName());
                // The price travels in two forms: a formatted currency string for display, and the
                // raw lowest and highest values in the next two extras.
                intent.putExtra("PRICE_SUMMARY_INTENT",
                        ContextHelper.formatPriceWithCurrency(context,
                                getProductSummaryPrice));
                intent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", productSummaryCache.getPrice().getLowest());
                intent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", productSummaryCache.getPrice().getHighest());
                // Needed because context may not be an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, R.string.product_no_longer_available, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the live backing list, including any favourite flags flipped by the toggle.
     */
    public ArrayList<FavouriteProduct> getFavouriteProductList() {
        return favouriteProductList;
    }

    /**
     * Swaps the backing list but does not notify the list view itself, so the caller must call
     * notifyDataSetChanged to refresh rows.
     */
    public void setFavouriteProductList(ArrayList<FavouriteProduct> favouriteProductList) {
        this.favouriteProductList = favouriteProductList;
    }
}
