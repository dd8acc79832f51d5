/*
 * Stand-in for the SwipeLayout library: the last child is the surface, the first (when there are
 * two or more) the bottom view, laid down at the right edge under the surface. Dragging the
 * surface left slides it off to reveal the bottom view; on release it opens past half
 * the bottom view's width, else it closes. Listeners hear start/update/release/open/close.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Right }

    public enum ShowMode { LayDown }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private VelocityTracker velocity;
    private float downX, downY;
    private int startOffset;
    private int offset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Right is the only edge the callers use, and the one this layout reveals from. */
    public void setDragEdge(DragEdge dragEdge) {
    }

    /** LayDown (the bottom view stays put under the sliding surface) is the only mode used. */
    public void setShowMode(ShowMode showMode) {
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int bottomWidth() {
        return bottom() == null ? 0 : bottom().getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View under = bottom();
        if (under != null) {
            int edge = getWidth() - getPaddingRight();
            under.layout(edge - under.getMeasuredWidth(), under.getTop(), edge, under.getBottom());
            under.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
    }

    /** Slides the surface so that it uncovers newOffset pixels of the bottom view. */
    private void moveTo(int newOffset) {
        View surface = surface();
        if (surface == null) {
            return;
        }
        int old = offset;
        int open = bottomWidth();
        offset = Math.max(0, Math.min(newOffset, open));
        if (offset == old) {
            return;
        }
        if (bottom() != null) {
            bottom().setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
        surface.setTranslationX(-offset);
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (old == 0) {
                listener.onStartOpen(this);
            } else if (old == open) {
                listener.onStartClose(this);
            }
            listener.onUpdate(this, -offset, 0);
            if (offset == open) {
                listener.onOpen(this);
            } else if (offset == 0) {
                listener.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveTo(startOffset + (int) (downX - ev.getX()));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (dragging && velocity != null) {
                velocity.computeCurrentVelocity(1000);
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onHandRelease(this, velocity.getXVelocity(), velocity.getYVelocity());
                }
                moveTo(offset > bottomWidth() / 2 ? bottomWidth() : 0);
            }
            dragging = false;
        }
        return true;
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startOffset = offset;
            dragging = false;
            if (velocity != null) {
                velocity.recycle();
            }
            velocity = VelocityTracker.obtain();
        }
        if (velocity == null) {
            return;
        }
        velocity.addMovement(ev);
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
