package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.ArrayList;

/*Provides View for each product when it is bound

 */

public class ProductGridAdapter extends BaseAdapter {

    /*
     context and list of products
      */
    private Context context;

    /**
     * The list is shared with the caller and not copied, so changes made elsewhere show up after
     * notifyDataSetChanged.
     */
    private final ArrayList<ProductSummaryCache> products;

    private LayoutInflater lInflater;

    private String categoryName;

    public ProductGridAdapter(Context context, ArrayList<ProductSummaryCache> products, String categoryName) {

        this.context = context;

        this.products = products;

        lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.categoryName = categoryName;
    }

    /*UI for the adapter
      @position corresponds to the product position and convertView is the root view for bind view
      We can either create a new view or load the cached one
       */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        /* If view is cached; bind previous view for different items, otherwise load
         the UI for product grid view
          */
        if (view == null) {

            view = lInflater.inflate(R.layout.product_grid_item_v2, parent, false);

        }

        final ProductSummaryCache product = getItem(position);

        // Bind data to the product view, creating a Product UI
        TextView productName = (TextView) view.findViewById(R.id.productName);
        TextView productRating = (TextView) view.findViewById(R.id.productRating);
        TextView productReviewCount = (TextView) view.findViewById(R.id.productReviewCount);
        TextView productPrice = (TextView) view.findViewById(R.id.productPrice);
        ImageView priceUpwardIndicat =(ImageView) view.findViewById(R.id.priceUpwardsIndicator);
        ImageView productImage = (ImageView) view.findViewById(R.id.productImage);

        // The grid shows the lowest price. The highest only changes the text sent to the detail
        // screen.
        String formattedPrice =  ContextHelper.formatPrice(String.valueOf(product.getPrice().getLowest()));

        String displayPrice = ContextHelper.formatPriceWithCurrency(context,formattedPrice);

        productName.setText(product.getName());

        productRating.setText(String.valueOf(product.getRatings()));

        productReviewCount.setText(String.valueOf(product.getComments()));

        productPrice.setText(displayPrice);

        // The prices are compared with !=, so a range is only shown when the values differ
        // exactly. The "upwards" suffix goes on the intent text only, since productPrice was
        // already set above.
        if(product.getPrice().getHighest() != product.getPrice().getLowest()){
            displayPrice= displayPrice +" "+context.getString(R.string.product_screen_price_upwords);
            priceUpwardIndicat.setVisibility(View.VISIBLE);
        }else{
            // The indicator is hidden for a single price and shown again above for a range, so a
            // recycled view always matches its current product.
            priceUpwardIndicat.setVisibility(View.GONE);
        }

        // Load the thumbnail image
        if (product.getThumbImage() != null) {

            Log.d("CategoryList", "Loading Image for URL [" + product.getThumbImage() + "]");

            ImageLoadHelper.loadImage(product.getThumbImage(), productImage);

        } else {

            Log.d("CategoryList", "Invalid Image for URL [" + product.getThumbImage() + "]");
        }

        // A final copy is needed so the click listener can capture the price text, including any
        // suffix.
        final String priceIntentText = displayPrice;

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent productIntent = new Intent(context, ProductDetailActivity.class);

                productIntent.putExtra("PRODUCT_ID_INTENT", product.getProductId() );

                productIntent.putExtra("PRODUCT_NAME_INTENT", product.getName());

                productIntent.putExtra("PRODUCT_THUMBNAIL_INTENT", product.getThumbImage());

                productIntent.putExtra("CATEGORY_NAME_INTENT", categoryName);

                productIntent.putExtra("PRICE_SUMMARY_INTENT", priceIntentText);

                productIntent.putExtra("PRODUCT_SUMMARY_PRICE_LOW_INTENT", product.getPrice().getLowest());

                productIntent.putExtra("PRODUCT_SUMMARY_PRICE_HIGH_INTENT", product.getPrice().getHighest());

                // NEW_TASK is required when context is not an Activity, such as an application
                // context.
                productIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(productIntent);
            }
        });

        return view;
    }

    /*
    @return total number of products
     */
    @Override
    public int getCount() {

        return products.size();
    }

    @Override
    public ProductSummaryCache getItem(int position) {

        return this.products.get(position);
    }

    // item id is the position in the list
    @Override
    public long getItemId(int position) {

        return position;
    }
}
