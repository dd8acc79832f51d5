/*
 * A TextView that always draws with the Raleway-Light.ttf asset font. Any call to the two-argument
 * setTypeface ignores the given typeface and style, so a requested bold or italic style is
 * dropped.
 */
package io.jalrivik.basic.util.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RalewayTextView extends TextView {

    public RalewayTextView(Context context) {
        super(context);
    }

    public RalewayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RalewayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // This creates a new Typeface from assets on every call instead of reusing an earlier one.
        Typeface newTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Raleway-Light.ttf");
        setTypeface(newTypeface);
    }
}
