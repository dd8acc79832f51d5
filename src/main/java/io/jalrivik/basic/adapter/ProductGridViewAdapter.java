/*
 * Binds a list of product summaries into a RecyclerView grid and picks the item layout from a
 * theme string resource. Each bind fills in the name, rating, review count and price. The price is
 * the lowest catalogue price after tax handling or, while a promotion is in its valid period, the
 * promotional amount after tax handling. An on-sale badge marks promotions and an upwards
 * indicator marks price ranges. Tapping an item opens the product detail screen with its id, name,
 * thumbnail, category and price range as extras, while an invalid product at bind or tap time
 * shows a toast and starts MainActivity instead.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.rest.domain.cache.PromotionalPrice;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CommonHelper;

import java.util.List;

public class ProductGridViewAdapter extends RecyclerView.Adapter<ProductGridViewAdapter.ProductGridViewHolder> {

    private static String TAG = ProductGridViewAdapter.class.getName();
    /**
     * Set only through setProducts and null until then, which getItemCount reports as an empty
     * grid.
     */
    private List<ProductSummaryCache> products;

    /**
     * Public switch read at tap time, so clearing it stops navigation from items that are already
     * bound, without rebinding them.
     */
    public boolean isClickable = true;
    private String categoryName;
    /**
     * Overwritten on every bind, so it holds the price text of the most recently bound item rather
     * than of any particular one.
     */
    private String priceIntentText;

    private Context context;


    public ProductGridViewAdapter(final String categoryName, final Context context) {
        this.categoryName = categoryName;
        this.context = context;
    }

    @Override
    public ProductGridViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getProductGridItemResource(), null);
        ProductGridViewHolder pvh = new ProductGridViewHolder(view);

        return pvh;
    }

    private int getProductGridItemResource() {

        // Only the exact value theme3 selects the v3 layout; any other value falls back to the
        // default item layout.
        if (context.getResources().getString(R.string.category_view_theme).equals("theme3")) {
            return R.layout.product_grid_item_v3;
        } else {
            return R.layout.product_grid_item;

        }
    }

    @Override
    public void onBindViewHolder(ProductGridViewHolder holder, final int position) {
        final ProductSummaryCache product = products.get(position);

        // An invalid product is not drawn at all; the adapter leaves the grid and opens
        // MainActivity from inside the bind call.
        if (product.isValid()) {

            // The badge is set visible or gone on every bind because holders are recycled and may
            // still show a previous item's state.
            showPromoPriceIfValidPromo(product, holder);

            // Uses the lowest price, so for a range of 10 to 15 the base before tax handling is
            // 10.
            double price = getTaxIncludedPrice(product);
            String priceString = ContextHelper.getBusinessCurrencySymbol(context) + ContextHelper.formatPrice(String.valueOf(price));

            holder.productName.setText(product.getName());
            holder.productRating.setText(String.valueOf(product.getRatings()));
            holder.productReviewCount.setText(String.valueOf(product.getComments()));
            // The text view gets the price before any range suffix is added, so it never shows the
            // upwards wording; a valid promotion replaces the text with the promo price.
            showPromotionPrice(product, priceString, holder.productPrice);

            // Equal highest and lowest prices mean a single price. Otherwise the indicator shows
            // and the suffix goes only into the text sent to the detail screen: a lowest of 10 and
            // a highest of 15 give the symbol, the formatted lowest price and " & Upwards".
            if (product.getPrice().getHighest() == product.getPrice().getLowest()) {
                holder.priceUpwardsIndicator.setVisibility(View.GONE);
            } else {
                holder.priceUpwardsIndicator.setVisibility(View.VISIBLE);
                priceString = priceString + " & Upwards";
            }
            priceIntentText = priceString;
            // Captured per item so a click uses this item's price, not the last bound one
            final String priceSummary = priceString;

            // A null thumbnail falls back to the default drawable so a recycled holder does not
            // keep the previous product's image.
            if (product.getThumbImage() != null) {
                Log.d(TAG, "Loading Image for URL [" + product.getThumbImage() + "]");
                ImageLoadHelper.showFrescoImage(product.getThumbImage(), context, holder.syncImage);
            } else {
                holder.syncImage.setImageResource(R.drawable.default_image);
                Log.d(TAG, "Invalid Image for URL [" + product.getThumbImage() + "]");
            }

            // A new listener replaces the recycled holder's old one, so each click sees only this
            // bind's product and price.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isClickable) {
                        // Validity is checked again at tap time, not only at bind time.
                        if (product.isValid()) {

                            Intent i = new Intent(context, ProductDetailActivity.class);
                            if(product == null) {
                                notifyDataSetChanged();
                            }

                            i.putExtra("PRODUCT_ID_INTENT", product.getProductId());
                            i.putExtra("PRODUCT_NAME_INTENT", product.getName());
                            i.putExtra("PRODUCT_THUMBNAIL_INTENT", product.getThumbImage());
                            i.putExtra("CATEGORY_NAME_INTENT", categoryName);
                            i.putExtra("PRICE_SUMMARY_INTENT", priceSummary);
                            i.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", product.getPrice().getLowest());
                            i.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", product.getPrice().getHighest());
                            // Needed because the stored context may not be an Activity, and
                            // starting an activity from a non-Activity context requires a new
                            // task.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);

                        } else {
                            startMainActivity();
                        }
                    }
                }
            });

        } else {
            startMainActivity();
        }

    }

    /**
     * Tax handling is delegated to CommonHelper, which gets the product's tax percentage and the
     * business-wide inclusive flag and applies them to the lowest price.
     */
    private double getTaxIncludedPrice(ProductSummaryCache product) {

        double price = product.getPrice().getLowest();
        boolean isTaxInclusive = BusinessHelper.isBusinessTaxInclusive(context);

        return CommonHelper.getTaxIncludedPrice(price, product.getTaxPercentage(), isTaxInclusive);
    }

    private double getTaxIncludedPromotionalPrice(ProductSummaryCache product, double promoPrice) {

        boolean isTaxInclusive = BusinessHelper.isBusinessTaxInclusive(context);

        return CommonHelper.getTaxIncludedPrice(promoPrice, product.getTaxPercentage(), isTaxInclusive);

    }

    /**
     * A promotion counts only when it is present and accepted by CommonHelper.validatePromoPeriod;
     * in every other case the prebuilt catalogue price string is shown.
     */
    private void showPromotionPrice(ProductSummaryCache product, String catalogueItemLowestPrice, TextView productPrice) {
        PromotionalPrice promo = product.getPromotionalPrice();
        if (promo != null) {
            if (CommonHelper.validatePromoPeriod(promo)) {
                double promoPrice = getTaxIncludedPromotionalPrice(product, promo.getAmount());

                productPrice.setText(ContextHelper.getBusinessCurrencySymbol(context) + ContextHelper.formatPrice(String.valueOf(promoPrice)));
            } else {
                productPrice.setText(catalogueItemLowestPrice);
            }
        } else {
            productPrice.setText(catalogueItemLowestPrice);
        }
    }

    /**
     * Uses the same two conditions as showPromotionPrice, so the badge appears exactly when the
     * promotional price is shown.
     */
    private void showPromoPriceIfValidPromo(ProductSummaryCache product, ProductGridViewHolder holder) {
        PromotionalPrice promo = product.getPromotionalPrice();
        if (promo != null) {
            if (CommonHelper.validatePromoPeriod(promo)) {
                holder.onSaleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.onSaleLayout.setVisibility(View.GONE);
            }
        } else {
            holder.onSaleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the not-available message and opens MainActivity in a new task; it can run during
     * binding as well as on a tap.
     */
    private void startMainActivity() {
        Toast.makeText(context, context.getString(R.string.realm_db_category_not_available), Toast.LENGTH_SHORT).show();
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Stores the reference as given; no change notification is sent from here.
     */
    public void setProducts(List<ProductSummaryCache> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public class ProductGridViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        TextView productRating;
        TextView productReviewCount;
        TextView productPrice;
        ImageView priceUpwardsIndicator;
        ImageView productImage;
        SimpleDraweeView syncImage;
        LinearLayout onSaleLayout;

        public ProductGridViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.productName);
            productRating = (TextView) itemView.findViewById(R.id.productRating);
            productReviewCount = (TextView) itemView.findViewById(R.id.productReviewCount);
            productPrice = (TextView) itemView.findViewById(R.id.productPrice);
            priceUpwardsIndicator = (ImageView) itemView.findViewById(R.id.priceUpwardsIndicator);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            syncImage = (SimpleDraweeView) itemView.findViewById(R.id.productSyncImage);
            onSaleLayout = (LinearLayout) itemView.findViewById(R.id.onSalelayout);
        }
    }
}
