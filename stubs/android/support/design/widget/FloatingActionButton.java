/*
 * Stand-in for the design library's FloatingActionButton: an ImageButton on a round raised
 * background (grey unless android:backgroundTint colours it, or android:background replaces it).
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF616161);
            setBackground(circle);
        }
        setElevation(6 * getResources().getDisplayMetrics().density);
    }
}
