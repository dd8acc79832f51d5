/*
 * Stand-in for the design library's Snackbar: a message bar shown at the bottom of the window's
 * content view for the given duration.
 */
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_LONG = 0;
    private static final int LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final TextView bar;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(0xFF323232);
        bar.setTextColor(Color.WHITE);
        bar.setText(text);
    }

    /** Finds the window's content view (or the outermost FrameLayout) above the given view. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = null;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof FrameLayout) {
                parent = (ViewGroup) v;
                if (v.getId() == android.R.id.content) {
                    break;
                }
            }
        }
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(parent, text, duration);
    }

    /**
     * Unlike the library, the bar appears and goes without animation and is not queued behind
     * another snackbar, so two shown together overlap.
     */
    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, duration == LENGTH_LONG ? LONG_MILLIS : duration);
    }
}
