/*
 * Binds a list of cached categories to a RecyclerView grid and opens the products screen for a
 * tapped category. One flag chosen at construction selects between two row layouts;
 * onCreateViewHolder, the view holder and onBindViewHolder all branch on it, so the holder only
 * finds views that exist in the layout inflated for it. Binding loads the category image through
 * the shared image helper, fills the name and, for the plain layout, the id and item count, then
 * attaches click listeners that pass the category's id and name to ProductsActivity. The list and
 * the clickable flag come from the base class.
 */
package io.jalrivik.basic.adapter.category;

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

import com.flaviofaria.kenburnsview.KenBurnsView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.ArrayList;

public class CategoryGridAdapter extends GeneralCategoryAdapter<CategoryGridAdapter.CategoryGridViewHolder> {

    private Context ctx;

    /**
     * Has no setter, so it stays fixed for the adapter's lifetime; every layout choice, view
     * lookup and binding branch reads it.
     */
    private boolean categoryProViewEnabled;

    public CategoryGridAdapter(Context ctx, boolean categoryProViewEnabled){
        this.ctx = ctx;
        this.categoryProViewEnabled = categoryProViewEnabled;
    }

    @Override
    public CategoryGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts use the same id for the image view, but the holder reads the v2 one as a
        // plain ImageView and the other as a KenBurnsView.
        int layoutId = categoryProViewEnabled ? R.layout.category_list_v2_item : R.layout.category_list_item;
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        CategoryGridViewHolder cgvh = new CategoryGridViewHolder(v);

        return cgvh;
    }

    @Override
    public void onBindViewHolder(CategoryGridViewHolder holder, int position) {

        // Needs categories to be set; getItemCount returns 0 while it is null, so RecyclerView
        // asks for no positions then.
        final CategoryCache category = categories.get(position);

        // A null or invalid entry is skipped entirely: no image, text or listener is set for that
        // row.
        if (category != null && category.isValid()) {

            // A missing image URL falls back to the bundled default drawable, placed into
            // whichever image view the current layout has.
            if (category.getImage() != null) {
                Log.d("CategoryList", "Loading Image for URL [" + category.getImage() + "]");

                if (categoryProViewEnabled) {
                    ImageLoadHelper.loadGlideImage(ctx, category.getImage(), holder.categoryImageV2);
                }else {
                    ImageLoadHelper.loadGlideImage(ctx, category.getImage(), holder.categoryImage);
                }
            } else {
                if(categoryProViewEnabled) {
                    holder.categoryImageV2.setImageResource(R.drawable.default_image);
                } else {
                    holder.categoryImage.setImageResource(R.drawable.default_image);
                }

                Log.d("CategoryList", "Invalid Image for URL [" + category.getImage() + "]");
            }

            if (category != null) {
                holder.categoryName.setText(category.getName());
                // The id and item count are shown only in the plain layout, whose holder is the
                // only one that looks those views up; e.g. an item count of 0 hides the whole
                // count area, while 12 shows it with the text 12.
                if (categoryProViewEnabled == false) {
                    holder.categoryId.setText(category.getId());

                    if (category.getItemCount() > 0) {
                        holder.itemCountArea.setVisibility(View.VISIBLE);
                        holder.categoryItemCount.setText(String.valueOf(category.getItemCount()));
                    } else {
                        holder.itemCountArea.setVisibility(View.GONE);
                    }

                }
            }

            // In the v2 layout both the parent view and the image get listeners, so a tap on the
            // image opens the category too; the plain layout listens on the whole item view.
            if(categoryProViewEnabled) {
                holder.parentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startProductActivity(category);
                    }
                });

                holder.categoryImageV2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startProductActivity(category);
                    }
                });

            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startProductActivity(category);
                    }
                });
            }
        }
    }

    /**
     * The intent carries the category's id and name; isClickable is checked at tap time, so
     * calling setClickable also affects listeners that are already attached.
     */
    private void startProductActivity(CategoryCache category) {
        Intent intent = new Intent(ctx, ProductsActivity.class);
        intent.putExtra("CATEGORY_ID_INTENT", category.getId());
        intent.putExtra("CATEGORY_NAME_INTENT", category.getName());

        if (isClickable) {
            ctx.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return (categories != null ? categories.size() : 0);
    }

    /**
     * Only stores the reference; a changed list is shown only after the adapter is notified of the
     * change.
     */
    @Override
    public void setCategories(ArrayList<CategoryCache> categories){
        this.categories = categories;
    }

    public class CategoryGridViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;

        KenBurnsView categoryImage;

        TextView categoryId;

        LinearLayout itemCountArea;

        TextView categoryItemCount;

        View parentView;

        ImageView categoryImageV2;

        /**
         * As an inner class the holder reads the adapter's categoryProViewEnabled, so it looks up
         * only the views present in the layout onCreateViewHolder chose; fields for the other
         * layout stay null.
         */
        public CategoryGridViewHolder(View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.categoryName);

            if(categoryProViewEnabled) {

                parentView = itemView.findViewById(R.id.parentView);
                categoryImageV2 = (ImageView) itemView.findViewById(R.id.categoryImage);
            } else {
                categoryId = (TextView) itemView.findViewById(R.id.categoryId);

                categoryImage = (KenBurnsView) itemView.findViewById(R.id.categoryImage);

                itemCountArea = (LinearLayout) itemView.findViewById(R.id.categoryItemCountArea);

                categoryItemCount = (TextView) itemView.findViewById(R.id.categoryItemCount);
            }
        }
    }
}
