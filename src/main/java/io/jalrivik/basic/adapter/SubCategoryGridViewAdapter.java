/*
 * Binds subcategory entries into a RecyclerView, showing the id, the name and an image loaded by
 * URL, with a default drawable when no image is set. Tapping an entry opens ProductsActivity with
 * that category's id and name as extras. Data arrives through setCategories, and the grid is empty
 * until then.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.ArrayList;

public class SubCategoryGridViewAdapter extends RecyclerView.Adapter<SubCategoryGridViewAdapter.CategoryGridViewHolder> {

    /**
     * Null until setCategories is called; getItemCount reports that as zero items.
     */
    private ArrayList<CategoryCache> categories;

    private Context context;


    public SubCategoryGridViewAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public CategoryGridViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_list_item, null);
        CategoryGridViewHolder pvh = new CategoryGridViewHolder(view);

        return pvh;
    }

    @Override
    public void onBindViewHolder(CategoryGridViewHolder holder, int position) {
        final CategoryCache category = categories.get(position);

        // A null image URL gets the default drawable so a recycled holder does not keep a previous
        // category's image.
        if (category.getImage() != null) {
            Log.d("CategoryList", "Loading Image for URL [" + category.getImage() + "]");

            ImageLoadHelper.loadGlideImage(context, category.getImage(), holder.categoryImage);

        } else {
            holder.categoryImage.setImageResource(R.drawable.default_image);
            Log.d("CategoryList", "Invalid Image for URL [" + category.getImage() + "]");
        }

        if (category != null) {
            holder.categoryId.setText(category.getId());
            holder.categoryName.setText(category.getName());
        }

        // Captures this bind's category and replaces any listener the recycled holder had.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(context, ProductsActivity.class);
                i.putExtra("CATEGORY_ID_INTENT", category.getId());
                i.putExtra("CATEGORY_NAME_INTENT", category.getName());
                // Lets the start succeed when the stored context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    /**
     * Stores the reference as given; no change notification is sent from here.
     */
    public void setCategories(ArrayList<CategoryCache> categories) {
        this.categories = categories;
    }

    public class CategoryGridViewHolder extends RecyclerView.ViewHolder {

        TextView categoryId;
        TextView categoryName;
        /**
         * Typed as the panning image view found under the categoryImage id; the image is loaded
         * straight into it.
         */
        KenBurnsView categoryImage;

        public CategoryGridViewHolder(View itemView) {
            super(itemView);
            categoryId = (TextView)itemView.findViewById(R.id.categoryId);
            categoryName = (TextView)itemView.findViewById(R.id.categoryName);
            categoryImage = (KenBurnsView) itemView.findViewById(R.id.categoryImage);
        }
    }
}
