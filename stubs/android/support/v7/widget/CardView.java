/* Stand-in for the support library's CardView: a FrameLayout on a raised card with rounded corners. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Card attributes in XML, such as cardCornerRadius and cardElevation, are ignored here,
        // unlike the support CardView.
        float density = getResources().getDisplayMetrics().density;
        card.setCornerRadius(2 * density);
        card.setColor(Color.WHITE);
        setBackground(card);
        setElevation(2 * density);
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
    }
}
