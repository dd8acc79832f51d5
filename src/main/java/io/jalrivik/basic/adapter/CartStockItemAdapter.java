/*
 * Lists cart stock items in a RecyclerView, one row each with an image, a product name and a
 * price. Every value is shown exactly as the CartStockItem returns it.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.helper.dao.CartStockItem;

import java.util.List;

public class CartStockItemAdapter extends RecyclerView.Adapter<CartStockItemAdapter.CartStockItemHolder> {

    public class CartStockItemHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName,productPrice;
        public CartStockItemHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.cartStockImage);
            productName = (TextView) view.findViewById(R.id.productName);
            productPrice = (TextView) view.findViewById(R.id.stockPrice);
        }
    }

    /**
     * Stored as given and read directly by getItemCount and binding, so it must not be null.
     */
    private List<CartStockItem> stockItems;
    private Context ctx;

    public CartStockItemAdapter(List<CartStockItem> stockItems, Context ctx) {
        this.stockItems = stockItems;
        this.ctx = ctx;
    }

    @Override
    public CartStockItemAdapter.CartStockItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the row root's layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.cart_stock_item, null);
        return new CartStockItemAdapter.CartStockItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final CartStockItemAdapter.CartStockItemHolder holder, final int position) {
        CartStockItem cartStockItem = stockItems.get(position);

        String image = cartStockItem.getImageUrl();

        // Loads only for a non-empty URL; otherwise a recycled row keeps its previous image.
        if (image != null && !image.equals("")) {
            ImageLoadHelper.loadImage(image, holder.productImage);
        }

        holder.productName.setText(cartStockItem.getProductName());
        // The price is set exactly as returned, with no currency formatting in this adapter.
        holder.productPrice.setText(cartStockItem.getPrice());
    }

    @Override
    public int getItemCount() {
        return stockItems.size();
    }

}
