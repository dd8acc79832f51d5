package io.jalrivik.basic.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is forced to its measured width times aspectHeight over aspectWidth.
 * Both values are fixed at 1, so the result is always a square.
 */
public class SquareFrameLayout extends FrameLayout {

    private int aspectWidth;
    private int aspectHeight;


    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Nothing changes these values later, and aspectWidth must stay nonzero because it is the
        // divisor in onMeasure.
        this.aspectWidth = 1;
        this.aspectHeight = 1;
    }

    public SquareFrameLayout(Context context) {
        this(context, null, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second pass fixes both sizes with EXACTLY so that children are measured again
        // against the final box, for example a width of 300 gives round(300 * 1 / 1) = 300 for the
        // height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.round(((float) getMeasuredWidth()) * (((float) this.aspectHeight) / ((float) this.aspectWidth))), MeasureSpec.EXACTLY));
    }
}
