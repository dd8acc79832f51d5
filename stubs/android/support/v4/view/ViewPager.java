/*
 * Stand-in for the support library's ViewPager: every page of the adapter is instantiated and laid
 * side by side (each getPageWidth of the pager's width, pageMargin apart); the pager scrolls to the
 * current page. A horizontal drag follows the finger and settles on the next/previous page past a
 * quarter width. The page transformer is applied on every scroll.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private PagerAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PageTransformer transformer;
    private int currentItem;
    private int pageMargin;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                adapter.destroyItem(this, i, items.get(i));
            }
            adapter.finishUpdate(this);
        }
        items.clear();
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            // Every page is instantiated up front, unlike the library, which keeps only the
            // current page and one page each side by default.
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.instantiateItem(this, i));
            }
            adapter.finishUpdate(this);
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (items.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, items.size() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        // Jumps straight to the page, while the library's setCurrentItem animates the move once
        // the pager has been laid out.
        scrollTo(pageLeft(item), 0);
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        setChildrenDrawingOrderEnabled(reverseDrawingOrder);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return childCount - 1 - drawingPosition;
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.get(i))) {
                return i;
            }
        }
        return 0;
    }

    private int pageWidth(int position) {
        return (int) (getMeasuredWidth() * (adapter == null ? 1f : adapter.getPageWidth(position)));
    }

    private int pageLeft(int position) {
        int left = 0;
        for (int i = 0; i < position; i++) {
            left += pageWidth(i) + pageMargin;
        }
        return left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, 0);
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeightSpec = exactHeight ? heightMeasureSpec
                    : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            child.measure(MeasureSpec.makeMeasureSpec(pageWidth(positionOf(child)), MeasureSpec.EXACTLY), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // A height that is not exact wraps the tallest page here, while the library fills the
        // whole offered height even for wrap_content.
        setMeasuredDimension(width, exactHeight ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = pageLeft(positionOf(child));
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        if (!dragging) {
            scrollTo(pageLeft(currentItem), 0);
        }
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    private void transformPages() {
        if (transformer == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformPage(child, (child.getLeft() - getScrollX()) / (float) getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || items.isEmpty()) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // No onPageScrolled is sent while dragging, unlike the library; listeners hear
                    // of scrolling only through setCurrentItem.
                    scrollTo(Math.max(0, Math.min(pageLeft(currentItem) - (int) dx, pageLeft(items.size() - 1))), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int threshold = getWidth() / 4;
                    // Settles by drag distance alone, while the library also turns to the next
                    // page on a fast fling.
                    setCurrentItem(dx < -threshold ? currentItem + 1 : dx > threshold ? currentItem - 1 : currentItem);
                    scrollTo(pageLeft(currentItem), 0);
                    for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                        // Goes straight from dragging to idle, without the library's
                        // SCROLL_STATE_SETTLING in between.
                        listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    }
                }
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
