/*
 * Turns six layout resources into their generated data binding classes and back. getDataBinder
 * checks that the root view carries the tag expected for the requested layout before it builds the
 * matching binding. getLayoutId does the reverse lookup from tag to layout id, and
 * convertBrIdToString resolves variable ids against a one-entry table. Unknown layout ids give
 * null and unknown tags give 0. Each layout's tag string must be spelled the same in both
 * switches, or one direction of the lookup fails while the other still works.
 */
package android.databinding;

import android.view.View;

import io.jalrivik.basic.R;
import io.jalrivik.basic.databinding.CheckoutFragmentOrderSummaryTabBinding;
import io.jalrivik.basic.databinding.MyRewardsMainViewBinding;
import io.jalrivik.basic.databinding.MyRewardsRedeemSelectionDialogBinding;
import io.jalrivik.basic.databinding.MyRewardsStatCardItemBinding;
import io.jalrivik.basic.databinding.TemplateConfirmDialogBinding;
import io.jalrivik.basic.databinding.TopicsListViewBinding;

class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
    }

    /**
     * Every case follows the same steps: a null tag throws RuntimeException, a tag other than
     * "layout/<name>_0" throws IllegalArgumentException naming the layout, and only an exact match
     * builds the binding. For example, layout my_rewards_main_view with tag
     * "layout/my_rewards_main_view_0" yields a MyRewardsMainViewBinding, while the same layout
     * with tag "layout/topics_list_view_0" throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
                case R.layout.checkout_fragment_order_summary_tab: {
                    Object tag = view.getTag();
                    // The tag checks run before any binding is constructed, so a mismatched view
                    // never reaches a binding constructor.
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/checkout_fragment_order_summary_tab_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for checkout_fragment_order_summary_tab is invalid. Received: " + tag);
                    }
                    return new CheckoutFragmentOrderSummaryTabBinding(bindingComponent, view);
                }
                case R.layout.my_rewards_main_view: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/my_rewards_main_view_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for my_rewards_main_view is invalid. Received: " + tag);
                    }
                    return new MyRewardsMainViewBinding(bindingComponent, view);
                }
                case R.layout.my_rewards_redeem_selection_dialog: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/my_rewards_redeem_selection_dialog_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for my_rewards_redeem_selection_dialog is invalid. Received: " + tag);
                    }
                    return new MyRewardsRedeemSelectionDialogBinding(bindingComponent, view);
                }
                case R.layout.my_rewards_stat_card_item: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/my_rewards_stat_card_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for my_rewards_stat_card_item is invalid. Received: " + tag);
                    }
                    return new MyRewardsStatCardItemBinding(bindingComponent, view);
                }
                case R.layout.template_confirm_dialog: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/template_confirm_dialog_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for template_confirm_dialog is invalid. Received: " + tag);
                    }
                    return new TemplateConfirmDialogBinding(bindingComponent, view);
                }
                case R.layout.topics_list_view: {
                    Object tag = view.getTag();
                    if (tag == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                    if (!"layout/topics_list_view_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for topics_list_view is invalid. Received: " + tag);
                    }
                    return new TopicsListViewBinding(bindingComponent, view);
                }
        }
        // Layout ids outside the six cases fall through to null rather than throwing, unlike a bad
        // tag for a known layout.
        return null;
    }

    /**
     * Returns null for every layout id, so none of these layouts can be bound from an array of
     * root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/my_rewards_stat_card_item_0":
                return R.layout.my_rewards_stat_card_item;
            case "layout/checkout_fragment_order_summary_tab_0":
                return R.layout.checkout_fragment_order_summary_tab;
            case "layout/my_rewards_redeem_selection_dialog_0":
                return R.layout.my_rewards_redeem_selection_dialog;
            case "layout/my_rewards_main_view_0":
                return R.layout.my_rewards_main_view;
            case "layout/topics_list_view_0":
                return R.layout.topics_list_view;
            case "layout/template_confirm_dialog_0":
                return R.layout.template_confirm_dialog;
        }
        return 0;
    }
    @Override
    public String convertBrIdToString(int id) {
        // The bounds check turns negative or too-large ids into null instead of
        // ArrayIndexOutOfBoundsException; with one entry, id 0 gives "_all" and every other id
        // gives null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * As a static nested class, it is initialized and its table is built only on first access from
     * convertBrIdToString. An id is its index in sKeys.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
