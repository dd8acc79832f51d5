/*
 * Binds cached categories to a RecyclerView as alternating cards whose image sits left on even
 * rows and right on odd rows, each tinted with one of four colours in turn. getItemViewType maps
 * the position's parity to a view type, onCreateViewHolder picks the matching layout and raises
 * the image and name above the card, and onBindViewHolder sets the colour, name and image and
 * attaches a listener that opens ProductsActivity. The colours are read once from resources at
 * construction, and the list and clickable flag come from the base class.
 */
package io.jalrivik.basic.adapter.category;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.util.ImageLoadHelper;

public class CategoryGridAdapterThree extends GeneralCategoryAdapter<CategoryGridAdapterThree.CategoryThemeThreeViewHolder> {
    private static final String TAG = CategoryGridAdapterThree.class.getSimpleName();
    private Context ctx;

    private int[] cardBackgroundColors;
    private static final int EVEN_POSITION = 0;
    private static final int ODD_POSITION = 1;

    public CategoryGridAdapterThree(Context ctx){
        this.ctx = ctx;
        // Resolves the colours once so each bind only indexes the array; ctx must be set first
        // because getBackgroundColors reads resources through it.
        cardBackgroundColors = getBackgroundColors();
    }

    private int[] getBackgroundColors(){
        // Cards cycle through the colours in this order: positions 0, 1, 2 and 3 get blue, purple,
        // red and yellow, and position 4 starts over at blue.
        return new int[]{
                ResourcesCompat.getColor(ctx.getResources(), R.color.category_card_blue, null),
                ResourcesCompat.getColor(ctx.getResources(), R.color.category_card_purple, null),
                ResourcesCompat.getColor(ctx.getResources(), R.color.category_card_red, null),
                ResourcesCompat.getColor(ctx.getResources(), R.color.category_card_yellow, null)
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Parity decides the layout, e.g. position 0 gets the left-image layout and position 3 the
        // right-image one; since each parity is its own view type, a recycled holder is only
        // reused for a row of the same parity.
        if (position % 2 == 0) {
            return EVEN_POSITION;
        } else {
            return ODD_POSITION;
        }
    }

    @Override
    public CategoryThemeThreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == ODD_POSITION ? R.layout.category_list_item_v3_right_image : R.layout.category_list_item_v3_left_image;
        // Passing parent with attachToRoot false lets the card take layout params from the
        // RecyclerView without attaching it there yet.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        fixElevations(view);

        return new CategoryThemeThreeViewHolder(view);
    }

    /**
     * For shadows to be visible over earlier drawn card, it is needed
     * to set elevations on image and text view.
     *
     * The elevation is read in pixels from a dimension resource and
     * applied to the text and image views.
     */
    private void fixElevations(View view) {
        View categoryImage = view.findViewById(R.id.categoryImage);
        View categoryName = view.findViewById(R.id.categoryName);

        float above_car_elevation = ctx.getResources().getDimension(R.dimen.theme3_above_card_elevation);
        // API 21 and above call the View method directly; earlier versions go through ViewCompat.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            categoryImage.setElevation(above_car_elevation);
            categoryName.setElevation(above_car_elevation);
        }else{
            ViewCompat.setElevation(categoryImage, above_car_elevation);
            ViewCompat.setElevation(categoryName, above_car_elevation);
        }
    }



    @Override
    public void onBindViewHolder(CategoryThemeThreeViewHolder holder, int position) {

        final CategoryCache category = categories.get(position);

        // Invalid categories get neither data nor a listener.
        if(category.isValid()){
            setCardData(holder, position, category);
            setClickListener(holder, category);
        }
    }

    private void setClickListener(CategoryThemeThreeViewHolder holder, final CategoryCache category){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the category's id and name; isClickable is read on each tap,
                // so setClickable changes what rows that are already bound do.
                Intent intent = new Intent(ctx, ProductsActivity.class);
                intent.putExtra("CATEGORY_ID_INTENT", category.getId());
                intent.putExtra("CATEGORY_NAME_INTENT", category.getName());

                if(isClickable) {
                    ctx.startActivity(intent);
                }
            }
        });
    }



    private void setCardData(CategoryThemeThreeViewHolder holder, int position, CategoryCache category) {
        alterCardBackground(holder, position);

        holder.categoryName.setText(category.getName());

        //If image is not null or blank
        if(category.getImage() != null && !category.getImage().trim().equals("")){
            Log.d(TAG, "Loading Image for URL [" + category.getImage() + "]");
            ImageLoadHelper.loadGlideImageWithTransparentDefault(ctx, category.getImage(), holder.categoryImage);
        }else{
            holder.categoryImage.setImageResource(R.drawable.transparent_background);
        }
    }

    private void alterCardBackground(CategoryThemeThreeViewHolder holder, int position){
        // Cycles through the palette by position, e.g. position 6 with four colours gives index 2,
        // the third colour; the card is looked up on each bind because the holder does not keep
        // it.
        int index = position % cardBackgroundColors.length;
        CardView categoryCard = (CardView) holder.itemView.findViewById(R.id.categoryCard);
        categoryCard.setCardBackgroundColor(cardBackgroundColors[index]);
    }

    @Override
    public int getItemCount() {
        return (categories != null ? categories.size() : 0);
    }

    public static class CategoryThemeThreeViewHolder extends RecyclerView.ViewHolder{
        ImageView categoryImage;
        TextView categoryName;

        public CategoryThemeThreeViewHolder(View itemView) {
            super(itemView);
            categoryImage = (ImageView) itemView.findViewById(R.id.categoryImage);
            categoryName = (TextView) itemView.findViewById(R.id.categoryName);
        }
    }
}
