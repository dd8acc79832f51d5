/*
 * Stand-in for the support library's RecyclerView. No recycling: every item gets a ViewHolder from
 * the adapter's onCreateViewHolder and is bound through onBindViewHolder, then shown in a scrolling
 * list (vertical or horizontal, from the LinearLayoutManager) or in rows of the GridLayoutManager's
 * span count. notifyDataSetChanged rebinds all items, reusing holders whose view type still fits;
 * notifyItemRangeChanged rebinds that range. ItemDecoration offsets become item margins.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final LinearLayout content;
    private boolean building, buildAgain;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        // app:layoutManager names the layout manager in the layout (only a linear, vertical one here)
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("layoutManager".equals(attrs.getAttributeName(i)) && attrs.getAttributeValue(i).endsWith("LinearLayoutManager")) {
                setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.attached.remove(this);
            for (ViewHolder holder : holders) {
                adapter.onViewRecycled(holder);
            }
        }
        holders.clear();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.attached.add(this);
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        removeAllViews();
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        boolean horizontal = layout.orientation == LinearLayoutManager.HORIZONTAL;
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(content, horizontal ? new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rebuild();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    /** Every item's view is kept, so there is no cache to size. */
    public void setItemViewCacheSize(int size) {
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    void rebuild() {
        if (building) {
            buildAgain = true;
            return;
        }
        building = true;
        do {
            buildAgain = false;
            build();
        } while (buildAgain);
        building = false;
    }

    private void build() {
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.getTag() == content) {
                ((ViewGroup) child).removeAllViews();
            }
        }
        content.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < old.size() && old.get(i).viewType == type ? old.set(i, null) : null;
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                holder.params = holder.itemView.getLayoutParams();
            }
            holder.position = i;
            holders.add(holder);
        }
        for (ViewHolder gone : old) {
            if (gone != null) {
                adapter.onViewRecycled(gone);
                gone.position = NO_POSITION;
            }
        }
        // Every item is bound on each rebuild, including items off screen, unlike the support
        // RecyclerView, which binds only the items it lays out.
        for (int i = 0; i < count; i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
        int span = layoutManager.spanCount;
        LinearLayout row = null;
        for (int n = 0; n < count; n++) {
            ViewHolder holder = holders.get(layoutManager.reverseLayout ? count - 1 - n : n);
            LinearLayout.LayoutParams params = itemParams(holder, span > 1);
            if (span > 1) {
                if (n % span == 0) {
                    row = new LinearLayout(getContext());
                    row.setTag(content);
                    row.setWeightSum(span);
                    content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                row.addView(holder.itemView, params);
            } else {
                content.addView(holder.itemView, params);
            }
        }
    }

    private LinearLayout.LayoutParams itemParams(ViewHolder holder, boolean inGrid) {
        ViewGroup.LayoutParams original = holder.params;
        LinearLayout.LayoutParams params = original instanceof MarginLayoutParams
                ? new LinearLayout.LayoutParams((MarginLayoutParams) original)
                : original != null ? new LinearLayout.LayoutParams(original)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (inGrid) {
            params.width = 0;
            params.weight = 1;
        }
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            Rect one = new Rect();
            decoration.getItemOffsets(one, holder.itemView, this, new State());
            offsets.left += one.left;
            offsets.top += one.top;
            offsets.right += one.right;
            offsets.bottom += one.bottom;
        }
        params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
                params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
        return params;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                view.rebuild();
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView view : new ArrayList<>(attached)) {
                for (int i = positionStart; i < positionStart + itemCount && i < view.holders.size(); i++) {
                    // The existing holder is rebound in place even if getItemViewType now gives
                    // another type for that position, unlike the support RecyclerView, which lays
                    // the range out again and can create a holder of the new type.
                    onBindViewHolder((VH) view.holders.get(i), i);
                }
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        ViewGroup.LayoutParams params;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL;
        int spanCount = 1;
        boolean reverseLayout;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
