/*
 * BaseAdapter that shows category cache entries with their id, name, image and item-count badge.
 * Tapping a row starts ProductsActivity with the category's id and name as extras. Views are
 * reused when the caller passes one in, so every branch sets both the visible and the hidden
 * state.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
    public static final String TAG = CategoryListAdapter.class.getSimpleName();

    LayoutInflater lInflater;
    ArrayList<CategoryCache> categories;
    Context ctx;

    public CategoryListAdapter(Context ctx, ArrayList<CategoryCache> categories) {
        this.ctx = ctx;
        // The inflater is fetched once in the constructor and reused for every new row.
        lInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CategoryCache getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Reuses the recycled view when given, but its child views are still looked up again on
        // every call.
        if (view == null) {
            view = lInflater.inflate(R.layout.category_list_item, viewGroup, false);
        }

        final CategoryCache category = getItem(i);

        TextView categoryId = (TextView) view.findViewById(R.id.categoryId);
        TextView categoryName = (TextView) view.findViewById(R.id.categoryName);
        TextView categoryItemCount = (TextView) view.findViewById(R.id.categoryItemCount);
        KenBurnsView categoryImage = (KenBurnsView) view.findViewById(R.id.categoryImage);
        LinearLayout categoryItemCountArea = (LinearLayout) view.findViewById(R.id.categoryItemCountArea);

        // With no image URL, the call only logs, and a recycled KenBurnsView keeps its previous
        // image.
        if (category.getImage() != null) {
            Log.d("CategoryList", "Loading Image for URL [" + category.getImage() + "]");
            ImageLoadHelper.loadImage(category.getImage(), categoryImage);
        } else {
            Log.d("CategoryList", "Invalid Image for URL [" + category.getImage() + "]");
        }

        if (category != null) {
            categoryId.setText(category.getId());
            categoryName.setText(category.getName());
            // A count of zero or less hides the whole badge area. The explicit VISIBLE branch
            // undoes a hide left on a recycled row.
            if (category.getItemCount() > 0) {
                categoryItemCountArea.setVisibility(View.VISIBLE);
                categoryItemCount.setText(String.valueOf(category.getItemCount()));
            } else {
                categoryItemCountArea.setVisibility(View.GONE);
            }
        }

        // Set on every bind so the listener captures this row's category rather than the one the
        // recycled view last showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, ProductsActivity.class);
                // Extras use these exact string keys, so any reader of them must use the same
                // literals.
                intent.putExtra("CATEGORY_ID_INTENT", category.getId());
                intent.putExtra("CATEGORY_NAME_INTENT", category.getName());
                ctx.startActivity(intent);
            }
        });

        return view;
    }
}
