/*
 * Binds the my_rewards_stat_card_item layout, a card with text, images, buttons and two
 * TubeSpeedometer gauges, to public typed fields. A view reaches the constructor through bind,
 * which first checks that its root carries this layout's tag. The constructor fills fifteen slots
 * in one tree walk and casts each one to its field's type. The dirty-flag methods only record
 * whether a rebind is pending, because no variables or observable fields feed the views.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.anastr.speedviewlib.TubeSpeedometer;

import io.jalrivik.basic.R;

public class MyRewardsStatCardItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button cancelRedeemBtn;
    /**
     * Holds the pending-rebind state. -1 means every bit is set, 1 means invalidated, and 0 means
     * bound.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout progressCircleArea;
    @NonNull
    public final Button redeemButton;
    @NonNull
    public final TextView redeemProcessingText;
    @NonNull
    public final RelativeLayout redeemableIndicatorLayout;
    @NonNull
    public final ImageView rewardImageView;
    @NonNull
    public final LinearLayout rewardsStatCard;
    @NonNull
    public final TextView stampBottomText;
    @NonNull
    public final ImageView stampCardBannerImage;
    @NonNull
    public final TextView stampCardCountWithMilestone;
    @NonNull
    public final TextView stampCardRewardTitle;
    @NonNull
    public final TextView stampCardTopText;
    @NonNull
    public final TubeSpeedometer tubeMeterCompletedRewards;
    @NonNull
    public final RelativeLayout tubeMeterLayout;
    @NonNull
    public final TubeSpeedometer tubeMeterPartialReward;

    static {
        sIncludes = null;
        // Gives slots 1 to 14 to the named views. The root, rewardsStatCard, takes slot 0, which
        // is why 15 is passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stampCardBannerImage, 1);
        sViewsWithIds.put(R.id.stampCardTopText, 2);
        sViewsWithIds.put(R.id.stampCardRewardTitle, 3);
        sViewsWithIds.put(R.id.tubeMeterLayout, 4);
        sViewsWithIds.put(R.id.tubeMeterPartialReward, 5);
        sViewsWithIds.put(R.id.tubeMeterCompletedRewards, 6);
        sViewsWithIds.put(R.id.rewardImageView, 7);
        sViewsWithIds.put(R.id.stampCardCountWithMilestone, 8);
        sViewsWithIds.put(R.id.redeemableIndicatorLayout, 9);
        sViewsWithIds.put(R.id.redeemButton, 10);
        sViewsWithIds.put(R.id.cancelRedeemBtn, 11);
        sViewsWithIds.put(R.id.progressCircleArea, 12);
        sViewsWithIds.put(R.id.redeemProcessingText, 13);
        sViewsWithIds.put(R.id.stampBottomText, 14);
    }

    public MyRewardsStatCardItemBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // Each cast below depends on the layout's view type at the matching slot. For example, id
        // tubeMeterPartialReward maps to slot 5 and must be a TubeSpeedometer, or construction
        // throws ClassCastException.
        Object[] bindings = mapBindings(dataBindingComponent, view, 15, sIncludes, sViewsWithIds);
        this.cancelRedeemBtn = (Button) bindings[11];
        this.progressCircleArea = (LinearLayout) bindings[12];
        this.redeemButton = (Button) bindings[10];
        this.redeemProcessingText = (TextView) bindings[13];
        this.redeemableIndicatorLayout = (RelativeLayout) bindings[9];
        this.rewardImageView = (ImageView) bindings[7];
        this.rewardsStatCard = (LinearLayout) bindings[0];
        // The root's layout tag has done its job once mapBindings has placed the root in slot 0,
        // so it is cleared here.
        this.rewardsStatCard.setTag(null);
        this.stampBottomText = (TextView) bindings[14];
        this.stampCardBannerImage = (ImageView) bindings[1];
        this.stampCardCountWithMilestone = (TextView) bindings[8];
        this.stampCardRewardTitle = (TextView) bindings[3];
        this.stampCardTopText = (TextView) bindings[2];
        this.tubeMeterCompletedRewards = (TubeSpeedometer) bindings[6];
        this.tubeMeterLayout = (RelativeLayout) bindings[4];
        this.tubeMeterPartialReward = (TubeSpeedometer) bindings[5];
        // Attaches this binding to the root view so it can later be found from that view.
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Defers the actual pass to the framework, which calls executeBindings later, rather than
        // touching the views here.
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
     * Returns false because 0 observable fields were registered in the constructor's super call.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reading and clearing the flags under the lock keeps a concurrent invalidateAll from
            // being lost. Nothing is pushed to the views afterwards.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MyRewardsStatCardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsStatCardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // With a parent given, the inflater can size the root from that container and attach it
        // when attachToParent is true.
        return (MyRewardsStatCardItemBinding) DataBindingUtil.inflate(layoutInflater, R.layout.my_rewards_stat_card_item, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static MyRewardsStatCardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsStatCardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent, so the root is neither attached nor given container layout
        // params, and then goes through the same tag check as any other view.
        return bind(layoutInflater.inflate(R.layout.my_rewards_stat_card_item, null, false), dataBindingComponent);
    }

    @NonNull
    public static MyRewardsStatCardItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MyRewardsStatCardItemBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Only a root inflated from this layout carries this tag. Any other tag, including null,
        // makes this method throw.
        if ("layout/my_rewards_stat_card_item_0".equals(view.getTag())) {
            return new MyRewardsStatCardItemBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Returns true for any id and keeps nothing, because the binding declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
