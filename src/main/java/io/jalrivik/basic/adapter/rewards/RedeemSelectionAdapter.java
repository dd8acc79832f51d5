/*
 * Shows one row per grouped reward item and lets the user pick a product for each row, plus a
 * variant where one is needed. A tap on a row calls showProductSelection. A group with one product
 * is resolved on the spot or through a variant dialog. A group with several products opens a
 * product dialog backed by RedeemSelectionProductsAdapter, which may in turn open a
 * RedeemSelectionVariantAdapter. Each pick becomes a RewardCartItem with count 1 in
 * selectedRewardCartItems, with one entry per reward cart group, and that list is what the
 * flat-map callback receives.
 */
package io.jalrivik.basic.adapter.rewards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.databinding.MyRewardsRedeemSelectionDialogBinding;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.rest.response.ProductDetailResponse;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.rewards.RewardItemForFlatMap;

import java.util.ArrayList;

public class RedeemSelectionAdapter extends RecyclerView.Adapter<RedeemSelectionAdapter.RedeemSelectionViewHolder> {

    private static final String TAG = "RedeemSelectionAdapter";
    /**
     * The rows to show. The adapter holds this list by reference, reads it by position in
     * onBindViewHolder and sizes it in getItemCount.
     */
    ArrayList<RewardItemForFlatMap> rewardItemsForFlatMap;
    /**
     * Cast to Activity whenever a RewardsHelper is built, so it must be an Activity or a pick
     * throws ClassCastException.
     */
    Context context;
    private ListItemCallback.FlatMapRedeemableProductSelectionCallback flatMapRedeemableProductSelectionCallback;
    /**
     * Shared across all rows and all dialogs of this adapter; it is only changed in place, and
     * is handed out by reference to the callback.
     */
    private ArrayList<RewardCartItem> selectedRewardCartItems;
    /**
     * Passed to CartHelper and to the product adapter whenever product details are turned into
     * cart items.
     */
    private String businessCurrency;

    RedeemSelectionAdapter(ArrayList<RewardItemForFlatMap> rewardItemForFlatMaps,
                           Context context,
                           ListItemCallback.FlatMapRedeemableProductSelectionCallback flatMapRedeemableProductSelectionCallback,
                           String businessCurrency){
        this.rewardItemsForFlatMap = rewardItemForFlatMaps;
        this.context = context;
        this.flatMapRedeemableProductSelectionCallback = flatMapRedeemableProductSelectionCallback;
        this.businessCurrency = businessCurrency;
        // Starts empty. Picks only enter it through the two product listeners below, and only the
        // close button of the product dialog removes them.
        this.selectedRewardCartItems = new ArrayList<>();
    }

    @Override
    public RedeemSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_rewards_redeem_selection_list_view_item, parent, false);
        return new RedeemSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RedeemSelectionViewHolder holder, int position) {
        // The click handler below captures this item and this holder, so a click always refers to
        // the row as it was bound.
        RewardItemForFlatMap rewardItemForFlatMap = rewardItemsForFlatMap.get(position);
        holder.captionTxt.setText("Select " + rewardItemForFlatMap.getCaption());
        // Each bind resets the row text and hides the indicator, whatever selectedRewardCartItems
        // already holds for this row.
        holder.selectRewardText.setText("No rewards Selected");
        holder.rewardSelectedIndicator.setVisibility(View.GONE);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the single-product path calls the listener passed here, and it reports to
                // the callback at once. With several products, the dialog uses its own listener
                // instead.
                showProductSelection(holder, rewardItemForFlatMap.getProducts(), rewardItemForFlatMap.getRewardItemId(),
                        rewardItemForFlatMap.getGroupId(), new ListItemCallback.ProductSelectionListener() {
                            @Override
                            public void onProductSelected(RewardCartItem rewardCartItem) {
                                holder.rewardSelectedIndicator.setVisibility(View.VISIBLE);
                                holder.selectRewardText.setText(rewardCartItem.getCartItem().getProductName() + " selected");
                                // Keeps at most one entry per reward cart group, as in the product dialog.
                                RewardsHelper rewardsHelper = new RewardsHelper((Activity) context);
                                if (!rewardsHelper.rewardCartGroupExistsOnSelectedRewardCartItemList(rewardCartItem, selectedRewardCartItems)){
                                    selectedRewardCartItems.add(rewardCartItem);
                                }
                                else {
                                    rewardsHelper.updateSelectedRewardCartItem(rewardCartItem, selectedRewardCartItems);
                                }
                                // The shared list itself is reported, so the receiver also sees
                                // any later additions to it or removals from it.
                                flatMapRedeemableProductSelectionCallback.onRedeemableProductSelected(selectedRewardCartItems);
                            }
                        });
            }
        });
    }

    private void showProductSelection(final RedeemSelectionViewHolder holder,
                                      ArrayList<ProductDetailResponse> productDetailResponses,
                                      String rewardItemId,
                                      final int groupId,
                                      final ListItemCallback.ProductSelectionListener productSelectionListener) {
        // With exactly one product no product dialog is needed. The item gets count 1 and this
        // row's reward item id and group id.
        if (productDetailResponses.size() == 1) {
            final CartItem selectedCartItem = CartHelper.convertProductDetailResponseToCartItem(productDetailResponses.get(0), businessCurrency);
            ProductDetailResponse selectedProductDetailResponse = productDetailResponses.get(0);
            final RewardCartItem rewardCartItem = new RewardCartItem();
            rewardCartItem.setCount(1);
            rewardCartItem.setRewardItemId(rewardItemId);
            rewardCartItem.setGroupId(groupId);
            CartItemVariant selectedCartItemVariant = new CartItemVariant();
            selectedCartItemVariant.setLabel(selectedProductDetailResponse.getVariants().getName());
            // With exactly one variant type, that type is chosen without asking. With zero or
            // several types the variant dialog opens, and with zero its list has no rows, so no
            // pick can be made.
            if (productDetailResponses.get(0).getVariants().getTypes().size() == 1){
                selectedCartItemVariant.setTypeName(selectedProductDetailResponse.getVariants().getTypes().get(0).getName());
                selectedCartItemVariant.setTypeSku(selectedProductDetailResponse.getVariants().getTypes().get(0).getSku());
                selectedCartItem.setVariant(selectedCartItemVariant);
                rewardCartItem.setCartItem(selectedCartItem);
                productSelectionListener.onProductSelected(rewardCartItem);
            }
            else {
                //Call the variant selection display here
                final MyRewardsRedeemSelectionDialogBinding redeemSelectionDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.my_rewards_redeem_selection_dialog, null, false);
                AlertDialog.Builder addToCartDialogBuilder = new AlertDialog.Builder(context);
                addToCartDialogBuilder.setView(redeemSelectionDialogBinding.getRoot());
                final Dialog selectionDialog = addToCartDialogBuilder.create();

                redeemSelectionDialogBinding.dialogTitle.setText("Select Your Choice");

                redeemSelectionDialogBinding.add2CartDialogClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the variant dialog makes no pick and leaves
                        // selectedRewardCartItems unchanged.
                        selectionDialog.dismiss();
                    }
                });
                // Hidden because tapping a variant completes the pick by itself.
                redeemSelectionDialogBinding.rewardSelectionCompleteBtn.setVisibility(View.GONE);
                // The variant adapter writes the tapped type name and SKU into
                // selectedCartItemVariant, which already holds the label, and hands that same
                // object back.
                redeemSelectionDialogBinding.selectionList.setAdapter(new RedeemSelectionVariantAdapter(selectedProductDetailResponse.getVariants().getTypes(),
                        selectedCartItemVariant, new ListItemCallback.VariantSelectionListener() {
                    @Override
                    public void onVariantSelected(CartItemVariant cartItemVariant) {
                        selectedCartItem.setVariant(cartItemVariant);
                        rewardCartItem.setCartItem(selectedCartItem);
                        productSelectionListener.onProductSelected(rewardCartItem);
                        selectionDialog.dismiss();
                    }
                }));
                selectionDialog.show();
            }
        }
        else {
            // With several products, picks made in this dialog go into selectedRewardCartItems at
            // once, but the callback hears of them only through Add Reward or the close button.
            MyRewardsRedeemSelectionDialogBinding redeemSelectionDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.my_rewards_redeem_selection_dialog, null, false);
            AlertDialog.Builder addToCartDialogBuilder = new AlertDialog.Builder(context);
            addToCartDialogBuilder.setView(redeemSelectionDialogBinding.getRoot());
            final Dialog selectionDialog = addToCartDialogBuilder.create();

            redeemSelectionDialogBinding.dialogTitle.setText("Select Your Reward");

            redeemSelectionDialogBinding.add2CartDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing drops this row's pick, reports the remaining list to the callback
                    // and resets the row.
                    for (int i = selectedRewardCartItems.size() - 1; i >= 0; i--) {
                        if (selectedRewardCartItems.get(i).getRewardItemId().equalsIgnoreCase(rewardItemId)) {
                            selectedRewardCartItems.remove(i);
                        }
                    }
                    flatMapRedeemableProductSelectionCallback.onRedeemableProductSelected(selectedRewardCartItems);
                    holder.selectRewardText.setText("No rewards Selected");
                    holder.rewardSelectedIndicator.setVisibility(View.GONE);
                    selectionDialog.dismiss();
                }
            });
            redeemSelectionDialogBinding.rewardSelectionCompleteBtn.setText("Add Reward");
            redeemSelectionDialogBinding.rewardSelectionCompleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button does not change the list. It only reports what the product picks
                    // have already stored in it.
                    flatMapRedeemableProductSelectionCallback.onRedeemableProductSelected(selectedRewardCartItems);
                    selectionDialog.dismiss();
                }
            });
            /* Call the product selection view and pass in the array of products gotten from the flatmap */
            redeemSelectionDialogBinding.selectionList.setAdapter(new RedeemSelectionProductsAdapter(groupId, rewardItemId, productDetailResponses, context, new ListItemCallback.ProductSelectionListener() {
                @Override
                public void onProductSelected(RewardCartItem rewardCartItem) {
                    // Adds or replaces by reward cart group, as in the single-product path, but
                    // does not call the callback. Only the row display is updated here.
                    RewardsHelper rewardsHelper = new RewardsHelper((Activity) context);
                    if (!rewardsHelper.rewardCartGroupExistsOnSelectedRewardCartItemList(rewardCartItem, selectedRewardCartItems)){
                        selectedRewardCartItems.add(rewardCartItem);
                    }
                    else {
                       rewardsHelper.updateSelectedRewardCartItem(rewardCartItem, selectedRewardCartItems);
                    }
                    holder.rewardSelectedIndicator.setVisibility(View.VISIBLE);
                    holder.selectRewardText.setText(rewardCartItem.getCartItem().getProductName() + " selected");
                }
            }, businessCurrency));
            selectionDialog.show();
        }
    }

    @Override
    public int getItemCount() {
        // One row per grouped reward item.
        return rewardItemsForFlatMap.size();
    }

    /**
     * Looks up the row views once for each inflated layout. rootView receives the row click.
     */
    public class RedeemSelectionViewHolder extends RecyclerView.ViewHolder{

        TextView captionTxt, selectRewardText;
        ImageView rewardSelectedIndicator;
        LinearLayout rootView;

        public RedeemSelectionViewHolder(View view){
            super(view);
            captionTxt = (TextView) view.findViewById(R.id.captionTxt);
            selectRewardText = (TextView) view.findViewById(R.id.selectRewardText);
            rewardSelectedIndicator = (ImageView) view.findViewById(R.id.rewardSelectedIndicator);
            rootView = (LinearLayout) view.findViewById(R.id.rootView);
        }
    }
}
