/*
 * Binds the my_rewards_redeem_selection_dialog layout to typed view fields. The static inflate and
 * bind methods produce a view tree, bind checks the tree's root tag, and the constructor walks the
 * tree once with mapBindings, taking each view from the slot that sViewsWithIds assigns to it. No
 * data variables exist, so the dirty-flag methods only track whether a rebind has been requested,
 * and executeBindings only clears that request.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;

public class MyRewardsRedeemSelectionDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending before its first
     * executeBindings. invalidateAll then sets it to 1 and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView add2CartDialogClose;
    @NonNull
    public final LinearLayout dialogBoxHeader;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final Button rewardSelectionCompleteBtn;
    @NonNull
    public final RecyclerView selectionList;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // five ids need an array of 6 entries in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogBoxHeader, 1);
        sViewsWithIds.put(R.id.dialogTitle, 2);
        sViewsWithIds.put(R.id.add2CartDialogClose, 3);
        sViewsWithIds.put(R.id.selectionList, 4);
        sViewsWithIds.put(R.id.rewardSelectionCompleteBtn, 5);
    }

    public MyRewardsRedeemSelectionDialogBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // One walk of the tree fills every slot. For example, the view with id selectionList lands
        // in slot 4 and is cast to RecyclerView below, so a view of another type under that id
        // would throw ClassCastException.
        Object[] bindings = mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.add2CartDialogClose = (ImageView) bindings[3];
        this.dialogBoxHeader = (LinearLayout) bindings[1];
        this.dialogTitle = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind matched on, once mapBindings has used it to place the
        // root in slot 0.
        this.rootLayout.setTag(null);
        this.rewardSelectionCompleteBtn = (Button) bindings[5];
        this.selectionList = (RecyclerView) bindings[4];
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings instead of running it here, so several invalidations before
        // the next pass collapse into one.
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

    /**
     * The superclass was given 0 observable fields, so no change here ever asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MyRewardsRedeemSelectionDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsRedeemSelectionDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        return (MyRewardsRedeemSelectionDialogBinding) DataBindingUtil.inflate(layoutInflater, R.layout.my_rewards_redeem_selection_dialog, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static MyRewardsRedeemSelectionDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsRedeemSelectionDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.my_rewards_redeem_selection_dialog, null, false), dataBindingComponent);
    }

    @NonNull
    public static MyRewardsRedeemSelectionDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsRedeemSelectionDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // A view not inflated from this layout, or one with a null tag, fails this check and
        // reaches the exception below.
        if ("layout/my_rewards_redeem_selection_dialog_0".equals(view.getTag())) {
            return new MyRewardsRedeemSelectionDialogBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Returns true for every id without storing anything, because this binding holds no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
