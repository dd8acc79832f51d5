/*
 * Stand-in for the support library's SwipeRefreshLayout: a pull down on its content while the
 * content is at its top calls the OnRefreshListener; a spinner shows while refreshing.
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private ProgressBar spinner;
    private int[] colors;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing && spinner == null) {
            spinner = new ProgressBar(getContext());
            spinner.setIndeterminate(true);
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
        if (spinner != null) {
            if (colors != null && colors.length > 0) {
                // Only the first colour tints the spinner in this stub, unlike the support
                // library, whose spinner cycles through every colour given to
                // setColorSchemeColors.
                spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
            }
            spinner.setVisibility(refreshing ? VISIBLE : GONE);
            spinner.bringToFront();
        }
    }

    private boolean contentAtTop() {
        View content = getChildAt(0);
        return content == null || content == spinner || !content.canScrollVertically(-1);
    }

    /** Tracks a pull: a downward move of an eighth of the height while the content is at its top. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && !refreshing && contentAtTop()
                && ev.getY() - downY > getHeight() / 8f) {
            pulling = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (pulling && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pulling = false;
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
