/*
 * Binds the rewards main view layout to typed fields using Android data binding. The fields cover
 * the content list, the fetching-state views and the empty-state views. Views are located once in
 * the constructor through mapBindings and the id table, then stored in final fields. The inflate
 * overloads lead either to DataBindingUtil or to bind, which verifies the root tag first. The
 * binding holds no variables, so its only state is the dirty flag recording whether a scheduled
 * rebind has run.
 */
package io.jalrivik.basic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.widget.RalewayTextView;

public class MyRewardsMainViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids map to slots 1 to 8. Slot 0 is the root, which is found by its tag rather than by an id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.rewardsViewpagerRecylerView, 2);
        sViewsWithIds.put(R.id.fetchingRewardsLayout, 3);
        sViewsWithIds.put(R.id.messageImage, 4);
        sViewsWithIds.put(R.id.progressCircle, 5);
        sViewsWithIds.put(R.id.messageMainText, 6);
        sViewsWithIds.put(R.id.messageSubText, 7);
        sViewsWithIds.put(R.id.emptyRewardsLayout, 8);
    }

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout emptyRewardsLayout;
    @NonNull
    public final LinearLayout fetchingRewardsLayout;
    @NonNull
    public final ImageView messageImage;
    @NonNull
    public final RalewayTextView messageMainText;
    @NonNull
    public final TextView messageSubText;
    @NonNull
    public final ProgressBar progressCircle;
    @NonNull
    public final RecyclerView rewardsViewpagerRecylerView;
    /**
     * Set to -1 at creation so the binding starts out pending. invalidateAll sets it to 1 and
     * executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final RelativeLayout rootLayout;

    public MyRewardsMainViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 9 slots cover indexes 0 to 8. For example, R.id.messageMainText maps to 6, so
        // bindings[6] is cast to RalewayTextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) bindings[1];
        this.emptyRewardsLayout = (LinearLayout) bindings[8];
        this.fetchingRewardsLayout = (LinearLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared once it has been mapped, and setRootTag later ties the root to
        // this binding.
        this.rootLayout.setTag(null);
        this.messageImage = (ImageView) bindings[4];
        this.messageMainText = (RalewayTextView) bindings[6];
        this.messageSubText = (TextView) bindings[7];
        this.progressCircle = (ProgressBar) bindings[5];
        this.rewardsViewpagerRecylerView = (RecyclerView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is changed only under the instance lock, which it shares with
        // hasPendingBindings and executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true right after construction and stays true until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variable, @Nullable Object variableValue) {
        // No variables are kept, and every id is reported as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock is all this method does, since nothing is
        // bound.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MyRewardsMainViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsMainViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding, attaching the view to root
        // only when attachToRoot is true.
        return DataBindingUtil.<MyRewardsMainViewBinding>inflate(inflater, R.layout.my_rewards_main_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MyRewardsMainViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsMainViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, then passed to bind for the tag check.
        return bind(inflater.inflate(R.layout.my_rewards_main_view, null, false), bindingComponent);
    }

    @NonNull
    public static MyRewardsMainViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsMainViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's marker, so the constructor's casts
        // are applied only to this layout.
        if (!"layout/my_rewards_main_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyRewardsMainViewBinding(bindingComponent, view);
    }
}
