package io.jalrivik.basic.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports its measured width as its height, so it always lays out as a square
 * sized by the width it is given.
 */
public class SquareImageView extends ImageView {

    public SquareImageView (Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This uses the width that the normal pass settled on and discards the measured height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
