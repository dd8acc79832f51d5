/*
 * Binds the checkout order summary tab layout to typed view fields using Android data binding. The
 * inflate methods either go through DataBindingUtil or inflate the layout directly and pass the
 * view to bind, which checks the root tag before constructing. The constructor resolves every view
 * once into a slot array and copies the slots into final fields. No variables or observable fields
 * are bound, so the dirty-flag methods only record whether a scheduled rebind has run.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import io.jalrivik.basic.R;

public class CheckoutFragmentOrderSummaryTabBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root and
     * slot 1 is not listed; both of those views have their tags cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentView, 2);
        sViewsWithIds.put(R.id.groupOrderAmountSummary, 3);
        sViewsWithIds.put(R.id.orderItems, 4);
        sViewsWithIds.put(R.id.orderSubTotal, 5);
        sViewsWithIds.put(R.id.deliveryChargeArea, 6);
        sViewsWithIds.put(R.id.deliveryChargeHeader, 7);
        sViewsWithIds.put(R.id.deliveryChargeAmount, 8);
        sViewsWithIds.put(R.id.shippingChargeArea, 9);
        sViewsWithIds.put(R.id.shippingChargeHeader, 10);
        sViewsWithIds.put(R.id.shippingChargeAmount, 11);
        sViewsWithIds.put(R.id.taxArea, 12);
        sViewsWithIds.put(R.id.taxText, 13);
        sViewsWithIds.put(R.id.taxAmount, 14);
        sViewsWithIds.put(R.id.serviceChargeArea, 15);
        sViewsWithIds.put(R.id.serviceChargeText, 16);
        sViewsWithIds.put(R.id.serviceChargeAmount, 17);
        sViewsWithIds.put(R.id.discountView, 18);
        sViewsWithIds.put(R.id.discountText, 19);
        sViewsWithIds.put(R.id.discountAmount, 20);
        sViewsWithIds.put(R.id.tipSelectionView, 21);
        sViewsWithIds.put(R.id.tipCaptionText, 22);
        sViewsWithIds.put(R.id.tipSelectionControls, 23);
        sViewsWithIds.put(R.id.changeTipAmountBtn, 24);
        sViewsWithIds.put(R.id.tipAmountTxt, 25);
        sViewsWithIds.put(R.id.addTipAmountBtn, 26);
        sViewsWithIds.put(R.id.promoDiscountView, 27);
        sViewsWithIds.put(R.id.promoDiscountText, 28);
        sViewsWithIds.put(R.id.promoDiscountAmount, 29);
        sViewsWithIds.put(R.id.grandTotalAmount, 30);
        sViewsWithIds.put(R.id.loadingRetryView, 31);
        sViewsWithIds.put(R.id.progressBar, 32);
        sViewsWithIds.put(R.id.loadingImageView, 33);
        sViewsWithIds.put(R.id.checkoutLoadingText, 34);
        sViewsWithIds.put(R.id.checkoutBillRetryBtn, 35);
    }

    @NonNull
    public final Button addTipAmountBtn;
    @NonNull
    public final Button changeTipAmountBtn;
    @NonNull
    public final Button checkoutBillRetryBtn;
    @NonNull
    public final TextView checkoutLoadingText;
    @NonNull
    public final LinearLayout contentView;
    @NonNull
    public final TextView deliveryChargeAmount;
    @NonNull
    public final LinearLayout deliveryChargeArea;
    @NonNull
    public final TextView deliveryChargeHeader;
    @NonNull
    public final TextView discountAmount;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final LinearLayout discountView;
    @NonNull
    public final TextView grandTotalAmount;
    @NonNull
    public final LinearLayout groupOrderAmountSummary;
    @NonNull
    public final ImageView loadingImageView;
    @NonNull
    public final LinearLayout loadingRetryView;
    @NonNull
    public final ListView orderItems;
    @NonNull
    public final TextView orderSubTotal;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout promoCodeView;
    @NonNull
    public final TextView promoDiscountAmount;
    @NonNull
    public final TextView promoDiscountText;
    @NonNull
    public final LinearLayout promoDiscountView;
    @NonNull
    public final TextView serviceChargeAmount;
    @NonNull
    public final LinearLayout serviceChargeArea;
    @NonNull
    public final TextView serviceChargeText;
    @NonNull
    public final TextView shippingChargeAmount;
    @NonNull
    public final LinearLayout shippingChargeArea;
    @NonNull
    public final TextView shippingChargeHeader;
    @NonNull
    public final TextView taxAmount;
    @NonNull
    public final LinearLayout taxArea;
    @NonNull
    public final TextView taxText;
    @NonNull
    public final TextView tipAmountTxt;
    @NonNull
    public final TextView tipCaptionText;
    @NonNull
    public final LinearLayout tipSelectionControls;
    @NonNull
    public final LinearLayout tipSelectionView;
    /**
     * Starts at -1, with every bit set, so the binding reports pending work before its first
     * executeBindings. invalidateAll sets it to 1 and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    /**
     * Slot 0 of the binding array, which is the root view passed to the constructor.
     */
    @NonNull
    private final ScrollView rootScrollView;

    public CheckoutFragmentOrderSummaryTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed to the superclass is the number of observed fields, which matches
        // onFieldChange never asking for a rebind.
        super(bindingComponent, root, 0);
        // 36 is the slot count, one more than the highest index (35) in sViewsWithIds; a larger
        // index would fall outside the array. For example, R.id.addTipAmountBtn maps to 26, so
        // bindings[26] is cast to Button on the next line.
        final Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.addTipAmountBtn = (Button) bindings[26];
        this.changeTipAmountBtn = (Button) bindings[24];
        this.checkoutBillRetryBtn = (Button) bindings[35];
        this.checkoutLoadingText = (TextView) bindings[34];
        this.contentView = (LinearLayout) bindings[2];
        this.deliveryChargeAmount = (TextView) bindings[8];
        this.deliveryChargeArea = (LinearLayout) bindings[6];
        this.deliveryChargeHeader = (TextView) bindings[7];
        this.discountAmount = (TextView) bindings[20];
        this.discountText = (TextView) bindings[19];
        this.discountView = (LinearLayout) bindings[18];
        this.grandTotalAmount = (TextView) bindings[30];
        this.groupOrderAmountSummary = (LinearLayout) bindings[3];
        this.loadingImageView = (ImageView) bindings[33];
        this.loadingRetryView = (LinearLayout) bindings[31];
        this.orderItems = (ListView) bindings[4];
        this.orderSubTotal = (TextView) bindings[5];
        this.progressBar = (ProgressBar) bindings[32];
        this.promoCodeView = (LinearLayout) bindings[1];
        this.promoDiscountAmount = (TextView) bindings[29];
        this.promoDiscountText = (TextView) bindings[28];
        this.promoDiscountView = (LinearLayout) bindings[27];
        this.serviceChargeAmount = (TextView) bindings[17];
        this.serviceChargeArea = (LinearLayout) bindings[15];
        this.serviceChargeText = (TextView) bindings[16];
        this.shippingChargeAmount = (TextView) bindings[11];
        this.shippingChargeArea = (LinearLayout) bindings[9];
        this.shippingChargeHeader = (TextView) bindings[10];
        this.taxAmount = (TextView) bindings[14];
        this.taxArea = (LinearLayout) bindings[12];
        this.taxText = (TextView) bindings[13];
        this.tipAmountTxt = (TextView) bindings[25];
        this.tipCaptionText = (TextView) bindings[22];
        this.tipSelectionControls = (LinearLayout) bindings[23];
        this.tipSelectionView = (LinearLayout) bindings[21];
        // After the root and promoCodeView (slot 1) are taken from the array, their tags are
        // cleared. setRootTag then links the root view back to this binding.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.promoCodeView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under the instance lock, so invalidateAll,
        // hasPendingBindings and executeBindings see a consistent value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, means a scheduled rebind has not run
            // yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variable, @Nullable Object variableValue) {
        // Nothing is stored, and every variable id is reported as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags is the whole effect, since no expressions are bound.
        // Afterwards hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CheckoutFragmentOrderSummaryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CheckoutFragmentOrderSummaryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and creates the binding for it.
        return DataBindingUtil.<CheckoutFragmentOrderSummaryTabBinding>inflate(inflater, R.layout.checkout_fragment_order_summary_tab, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CheckoutFragmentOrderSummaryTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CheckoutFragmentOrderSummaryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is never attached, then hands it to bind for the
        // tag check.
        return bind(inflater.inflate(R.layout.checkout_fragment_order_summary_tab, null, false), bindingComponent);
    }

    @NonNull
    public static CheckoutFragmentOrderSummaryTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CheckoutFragmentOrderSummaryTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's marker, such as a view inflated
        // from another layout, before the constructor casts its slots.
        if (!"layout/checkout_fragment_order_summary_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CheckoutFragmentOrderSummaryTabBinding(bindingComponent, view);
    }
}
