package io.jalrivik.basic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.widget.ImageFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment for image swiping
 */
public class ProductImageSwipeFragment extends Fragment {
    //the images to display
    ArrayList<String> imageUrlList;
    ArrayList<String> thumbImageUrlList;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_image_viewer_swipe, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);


        Bundle bundle = this.getArguments();
        int position = bundle.getInt("position");

        //Receive the ArrayLists of Image Urls
        imageUrlList = ImageFragmentPagerAdapter.getImageUrlList();
        // A null thumbnail list means only full images are loaded.
        thumbImageUrlList = ImageFragmentPagerAdapter.getThumbImageUrlList();
        //Get the url of the picture
        String url = imageUrlList.get(position);

        //Decide which url should be loaded
        if(thumbImageUrlList != null){
            String thumbUrl = thumbImageUrlList.get(position);

            //First shows the thumbnail of the picture then shows original picture
            ImageLoadHelper.loadGlideImage(getContext(),thumbUrl,imageView,true);
            // Both loads target one view: the thumbnail shows first and the full image replaces
            // it.
            ImageLoadHelper.loadGlideImage(getContext(),url,imageView, true);
        }
        else {
            //Else just show the original picture of the product
            ImageLoadHelper.loadGlideImage(getContext(),url,imageView,true);

        }
        return rootView;
    }

    /**
     * The position goes in the arguments so the fragment can rebuild it after being recreated.
     */
    public static ProductImageSwipeFragment newInstance(int position){
        ProductImageSwipeFragment productImageSwipeActivity = new ProductImageSwipeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        productImageSwipeActivity.setArguments(bundle);

        return productImageSwipeActivity;

    }
}
