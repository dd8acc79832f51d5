/*
 * Shows product images as RecyclerView thumbnails, each drawn from a thumbnail URL and a full
 * image URL at the same position. A tap opens ImageViewerActivity with both URL lists and the
 * tapped position. The item count follows imageUrls, so thumbImageUrls must be at least as long.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.ImageViewerActivity;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductThumbnailAdapter extends RecyclerView.Adapter<ProductThumbnailAdapter.ProductThumbnailViewHolder> {

    private List<String> imageURLList;
    private List<String> thumbImageURLList;

    Context context;
    Activity activity;

    /**
     * Both lists are kept by reference and must be ArrayList instances, since the click handler
     * casts them to pass them as string-array extras.
     */
    public ProductThumbnailAdapter(final Activity activity, final Context context, List<String> imageUrls, List<String> thumbImageUrls) {

        imageURLList = imageUrls;
        this.context = context;
        this.activity = activity;
        thumbImageURLList = thumbImageUrls;
    }

    @Override
    public ProductThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_screen_tumbnail_image_view, null);
        ProductThumbnailViewHolder pvh = new ProductThumbnailViewHolder(view);

        return pvh;
    }

    @Override
    public void onBindViewHolder(ProductThumbnailViewHolder holder, final int position) {

        // The thumbnail request is issued first and the full image request second, both into the
        // same view.
        ImageLoadHelper.loadGlideImage(context, thumbImageURLList.get(position), holder.thumbNailImage);
        ImageLoadHelper.loadGlideImage(context, imageURLList.get(position), holder.thumbNailImage);
        holder.thumbNailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ImageViewerActivity.class);
                i.putStringArrayListExtra("IMAGE_VIEWER_URL_INTENT", (ArrayList<String>) imageURLList);
                i.putStringArrayListExtra("IMAGE_VIEWER_THUMB_URL_INTENT", (ArrayList<String>) thumbImageURLList);
                // The position captured at bind time is what the viewer receives as its start
                // index.
                i.putExtra("IMAGE_VIEWER_CLICK_POSITION_INTENT", position);
                // Started from the Activity, so no new-task flag is added.
                activity.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null image list counts as empty.
        return imageURLList != null ? imageURLList.size() : 0;
    }

    public class ProductThumbnailViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbNailImage;

        public ProductThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbNailImage = (ImageView) itemView.findViewById(R.id.productThumbNailImageView);
        }

    }
}
