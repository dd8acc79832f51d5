/*
 * A TextView that always draws with the fontawesome.ttf asset font. Any call to the two-argument
 * setTypeface ignores the typeface and style it is given, so bold or italic requests have no
 * effect.
 */
package io.jalrivik.basic.util.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontAwesomeTextView  extends TextView {

    public FontAwesomeTextView(Context context) {
        super(context);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontAwesomeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The font is loaded from assets again on every call, and the one-argument setTypeface
        // then applies it.
        tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome.ttf");
        setTypeface(tf);
    }
}
