/*
 * Stand-in for the data binding runtime's ViewDataBinding, the base of the generated bindings:
 * finds the layout's views for the binding's fields, tags the root with its binding, and runs
 * executeBindings on the main thread's next turn after a rebind is requested.
 */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View root;
    private boolean rebindPosted;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            rebindPosted = false;
            executePendingBindings();
        }
    };

    /**
     * This stub ignores bindingComponent and localFieldCount; the library keeps a listener slot
     * per local field.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the bindings now if any are pending. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void requestRebind() {
        if (!rebindPosted) {
            rebindPosted = true;
            new Handler(Looper.getMainLooper()).post(rebind);
        }
    }

    /**
     * This stub sets the view's plain tag; the library keeps the binding under its own tag id.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Collects the layout's views into an array of numBindings slots: the root tagged
     * "layout/<name>_<n>" goes to slot n, a view tagged "binding_<n>" to slot n, and any other
     * view to the slot that viewsWithIds gives for its id. Included layouts are not used here.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        collect(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void collect(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int slot = -1;
        if (tag instanceof String && isRoot && ((String) tag).startsWith("layout/")) {
            String name = (String) tag;
            slot = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            slot = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    /** Layouts included by a binding layout; none of this project's layouts has any. */
    public static class IncludedLayouts {
    }
}
