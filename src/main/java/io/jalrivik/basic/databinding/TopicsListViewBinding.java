/*
 * Binds the topics_list_view layout, a root RelativeLayout holding error, empty, content and
 * loading containers plus a ListView, to typed fields. Instances come from the inflate overloads
 * or from bind on an existing root. bind checks the root's layout tag before calling the
 * constructor, which fills six slots in one tree walk. Because nothing is bound to data,
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear mDirtyFlags.
 */
package io.jalrivik.basic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import io.jalrivik.basic.R;

public class TopicsListViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Set to -1 (all bits) at first, to 1 by invalidateAll and to 0 by executeBindings.
     * hasPendingBindings reports whether it is nonzero.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout topicsContent;
    @NonNull
    public final LinearLayout topicsEmpty;
    @NonNull
    public final LinearLayout topicsError500;
    @NonNull
    public final ListView topicsListOrder;
    @NonNull
    public final LinearLayout topicsLoadingView;

    static {
        sIncludes = null;
        // Assigns slots 1 to 5. The root occupies slot 0, hence the size of 6 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topicsError500, 1);
        sViewsWithIds.put(R.id.topicsEmpty, 2);
        sViewsWithIds.put(R.id.topicsContent, 3);
        sViewsWithIds.put(R.id.topicsListOrder, 4);
        sViewsWithIds.put(R.id.topicsLoadingView, 5);
    }

    public TopicsListViewBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // One pass over the tree places each view in its slot. For example, id topicsListOrder
        // goes to slot 4 and must be a ListView for the cast below to succeed.
        Object[] bindings = mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag after it has served to place the root in slot 0.
        this.rootLayout.setTag(null);
        this.topicsContent = (LinearLayout) bindings[3];
        this.topicsEmpty = (LinearLayout) bindings[2];
        this.topicsError500 = (LinearLayout) bindings[1];
        this.topicsListOrder = (ListView) bindings[4];
        this.topicsLoadingView = (LinearLayout) bindings[5];
        // Stores this binding on the root so it can be recovered from that view.
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Defers the work to a later executeBindings call instead of doing it inside this method.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (0 in the super call), so no change triggers a
        // rebind.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag under the lock is the only work here, since no view properties are
            // bound.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TopicsListViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicsListViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        return (TopicsListViewBinding) DataBindingUtil.inflate(layoutInflater, R.layout.topics_list_view, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static TopicsListViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicsListViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Uses a null parent, so the root is unattached and gets no container layout params before
        // the tag check in bind.
        return bind(layoutInflater.inflate(R.layout.topics_list_view, null, false), dataBindingComponent);
    }

    @NonNull
    public static TopicsListViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TopicsListViewBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Only the root of this layout carries this tag. Any other view, or a null tag, ends in
        // the exception below.
        if ("layout/topics_list_view_0".equals(view.getTag())) {
            return new TopicsListViewBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Returns true for every id without storing anything, since no variables exist here.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
