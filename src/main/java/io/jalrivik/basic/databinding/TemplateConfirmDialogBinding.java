/*
 * Binds the template_confirm_dialog layout, with a title, close area, header image, message,
 * accept and reject buttons, and a loading area, to typed fields. The inflate overloads either
 * inflate and bind through DataBindingUtil, or inflate directly and call bind. bind accepts only a
 * view whose tag marks it as this layout's root. The constructor maps the tree once into eleven
 * slots. Rebind bookkeeping is limited to the mDirtyFlags field, which executeBindings clears
 * without setting any view property.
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
import android.widget.TextView;

import io.jalrivik.basic.R;

public class TemplateConfirmDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button confirmTemplateAcceptBtn;
    @NonNull
    public final LinearLayout confirmTemplateDialogClose;
    @NonNull
    public final TextView confirmTemplateDialogTitle;
    @NonNull
    public final ImageView confirmTemplateHeaderImage;
    @NonNull
    public final LinearLayout confirmTemplateLoadingBtnView;
    @NonNull
    public final TextView confirmTemplateLoadingText;
    @NonNull
    public final TextView confirmTemplateMessage;
    @NonNull
    public final Button confirmTemplateRejectBtn;
    @NonNull
    public final LinearLayout dialogBoxHeader;
    @NonNull
    public final LinearLayout dialogBoxMiddle;
    /**
     * Every bit is set until the constructor's invalidateAll narrows the value to 1. A nonzero
     * value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    /**
     * Private, so callers reach this root only through the view returned by the superclass's root
     * accessor.
     */
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Slots 1 through 10 follow the order of these puts. Slot 0 belongs to the root, giving
        // the 11 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogBoxMiddle, 1);
        sViewsWithIds.put(R.id.dialogBoxHeader, 2);
        sViewsWithIds.put(R.id.confirmTemplateDialogTitle, 3);
        sViewsWithIds.put(R.id.confirmTemplateDialogClose, 4);
        sViewsWithIds.put(R.id.confirmTemplateHeaderImage, 5);
        sViewsWithIds.put(R.id.confirmTemplateMessage, 6);
        sViewsWithIds.put(R.id.confirmTemplateRejectBtn, 7);
        sViewsWithIds.put(R.id.confirmTemplateAcceptBtn, 8);
        sViewsWithIds.put(R.id.confirmTemplateLoadingBtnView, 9);
        sViewsWithIds.put(R.id.confirmTemplateLoadingText, 10);
    }

    public TemplateConfirmDialogBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        super(dataBindingComponent, view, 0);
        // Every slot is filled in a single tree walk. For example, id confirmTemplateAcceptBtn
        // maps to slot 8 and is cast to Button, so changing that view's type in the layout would
        // make the cast throw.
        Object[] bindings = mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds);
        this.confirmTemplateAcceptBtn = (Button) bindings[8];
        this.confirmTemplateDialogClose = (LinearLayout) bindings[4];
        this.confirmTemplateDialogTitle = (TextView) bindings[3];
        this.confirmTemplateHeaderImage = (ImageView) bindings[5];
        this.confirmTemplateLoadingBtnView = (LinearLayout) bindings[9];
        this.confirmTemplateLoadingText = (TextView) bindings[10];
        this.confirmTemplateMessage = (TextView) bindings[6];
        this.confirmTemplateRejectBtn = (Button) bindings[7];
        this.dialogBoxHeader = (LinearLayout) bindings[2];
        this.dialogBoxMiddle = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the root tag that bind checked, once mapBindings has used it to put the root in
        // slot 0.
        this.rootLayout.setTag(null);
        // Registers this binding on the root view so the binding can be retrieved from that view
        // later.
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the framework to run executeBindings on a later pass. Calling invalidateAll
        // repeatedly before then still yields one pass.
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
        // With 0 observable fields declared in the super call, there is nothing whose change could
        // require a rebind.
        return false;
    }

    /**
     * Only resets the pending flag under the lock. This layout has no bound expressions to
     * evaluate.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TemplateConfirmDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TemplateConfirmDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // The parent, when not null, supplies layout params, and attachToParent decides whether
        // the root is added to it.
        return (TemplateConfirmDialogBinding) DataBindingUtil.inflate(layoutInflater, R.layout.template_confirm_dialog, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static TemplateConfirmDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TemplateConfirmDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates detached with a null parent, then validates the root tag through bind.
        return bind(layoutInflater.inflate(R.layout.template_confirm_dialog, null, false), dataBindingComponent);
    }

    @NonNull
    public static TemplateConfirmDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TemplateConfirmDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // A null or foreign tag fails this comparison and reaches the RuntimeException, whose
        // message shows the tag that was found.
        if ("layout/template_confirm_dialog_0".equals(view.getTag())) {
            return new TemplateConfirmDialogBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Accepts any variable id and returns true while storing nothing, as this binding has no
     * variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
