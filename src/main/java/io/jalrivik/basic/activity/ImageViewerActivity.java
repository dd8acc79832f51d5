package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.widget.ImageFragmentPagerAdapter;

/**
 * Full-screen product images, one page each, opened at the tapped thumbnail's position. It uses
 * support fragments, so it is an AppCompat screen.
 */
public class ImageViewerActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        ViewPager viewPager = (ViewPager) findViewById(R.id.imageViewerPager);
        // Both URL lists are passed on as they came in the extras.
        viewPager.setAdapter(new ImageFragmentPagerAdapter(getSupportFragmentManager(),
                getIntent().getStringArrayListExtra(ContextHelper.IMAGE_VIEWER_URL_INTENT),
                getIntent().getStringArrayListExtra(ContextHelper.IMAGE_VIEWER_THUMB_URL_INTENT)));
        // With no position given the first image is shown; ViewPager clamps a position past the
        // last page to the last one.
        viewPager.setCurrentItem(getIntent().getIntExtra(ContextHelper.IMAGE_VIEWER_CLICK_POSITION_INTENT, 0));
    }
}
