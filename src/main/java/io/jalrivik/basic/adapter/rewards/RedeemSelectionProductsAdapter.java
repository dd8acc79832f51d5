/*
 * Lists the products of one reward group inside the product dialog and turns a tap into a
 * RewardCartItem. A tap calls showVariantSelection, which resolves the variant directly when the
 * product has a single variant type and otherwise opens a variant dialog. The chosen variant comes
 * back to the row's listener, which builds the item and passes it to productSelectionListener. The
 * adapter then moves its single selection mark from the row tapped before to this one.
 */
package io.jalrivik.basic.adapter.rewards;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.databinding.MyRewardsRedeemSelectionDialogBinding;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.rest.response.ProductDetailResponse;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;

import java.util.ArrayList;

public class RedeemSelectionProductsAdapter extends RecyclerView.Adapter<RedeemSelectionProductsAdapter.RedeemSelectionProductViewHolder> {

    ArrayList<ProductDetailResponse> products;
    Context context;
    ListItemCallback.ProductSelectionListener productSelectionListener;
    /**
     * The row that currently shows the selection mark. It is null until the first pick and is
     * replaced on each pick, so only one row carries the mark.
     */
    RedeemSelectionProductViewHolder previouslySelectedViewHolder;
    private String businessCurrency;
    /**
     * Copied, together with rewardItemId, onto every RewardCartItem built here so the owner can
     * match the item to its reward cart group and row.
     */
    private int groupId;
    private String rewardItemId;

    public RedeemSelectionProductsAdapter(int groupId, String rewardItemId,
                                          ArrayList<ProductDetailResponse> products,
                                          Context context,
                                          ListItemCallback.ProductSelectionListener productSelectionListener,
                                          String businessCurrency) {
        this.groupId = groupId;
        this.rewardItemId = rewardItemId;
        this.products = products; // The products in the group linked to the reward item
        this.context = context;
        this.productSelectionListener = productSelectionListener;
        this.businessCurrency = businessCurrency;
    }


    @Override
    public RedeemSelectionProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_rewards_redeem_selection_product_item, parent, false);
        return new RedeemSelectionProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RedeemSelectionProductViewHolder holder, int position) {
        final ProductDetailResponse productDetailResponse = products.get(position);
        holder.productName.setText(productDetailResponse.getName());
        // Uses the first image when the list is non-null and non-empty. Otherwise the loader is
        // still called for the view, with an empty source.
        if (productDetailResponse.getImages() != null && !productDetailResponse.getImages().isEmpty()) {
            ImageLoadHelper.loadGlideImage(context, productDetailResponse.getImages().get(0)
                    , holder.productImage, true);
        } else {
            ImageLoadHelper.loadGlideImage(context, "", holder.productImage, true);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVariantSelection(productDetailResponse,
                        new ListItemCallback.VariantSelectionListener() {
                            @Override
                            public void onVariantSelected(CartItemVariant selectedCartItemVariant) {
                                // Each pick builds a fresh item with count 1, so tapping the same
                                // product twice gives two distinct objects. The owner's group
                                // check decides whether the item is added or replaces an earlier
                                // one.
                                RewardCartItem rewardCartItem = new RewardCartItem();
                                rewardCartItem.setCount(1);
                                rewardCartItem.setRewardItemId(rewardItemId);
                                rewardCartItem.setGroupId(groupId);
                                CartItem rewardCartItemCartItem = CartHelper.convertProductDetailResponseToCartItem(productDetailResponse, businessCurrency);
                                // Marks the cart item as redeemed, then attaches the variant that
                                // came from the dialog or from the single type.
                                rewardCartItemCartItem.setRedeemedItem(true);
                                rewardCartItemCartItem.setVariant(selectedCartItemVariant);
                                Log.d("Cart Selected Cart Item Variant Name >>>",selectedCartItemVariant.getTypeName());
                                Log.d("Cart Selected Cart Item Name >>>",rewardCartItemCartItem.getProductName());
                                rewardCartItem.setCartItem(rewardCartItemCartItem);
                                // The owner is told first, then the mark moves: the old row's
                                // indicator is hidden and this holder becomes the marked row.
                                productSelectionListener.onProductSelected(rewardCartItem);
                                if (previouslySelectedViewHolder != null)
                                    previouslySelectedViewHolder.selectionIndicator.setVisibility(View.GONE);
                                holder.selectionIndicator.setVisibility(View.VISIBLE);
                                previouslySelectedViewHolder = holder;
                            }
                        });
            }
        });
        // Every bind starts the row unmarked, so a reused holder does not keep the mark of the
        // product it showed before.
        holder.selectionIndicator.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private void showVariantSelection(final ProductDetailResponse productDetailResponse,
                                      final ListItemCallback.VariantSelectionListener variantSelectionListener) {
        // Starts with only the label. The type name and SKU come either from the single type or
        // from the variant adapter.
        CartItemVariant selectedCartItemVariant = new CartItemVariant();
        selectedCartItemVariant.setLabel(productDetailResponse.getVariants().getName());
        // With one type the variant is reported at once, with no dialog. With zero or several
        // types the dialog opens, and with zero its list has no rows.
        if (productDetailResponse.getVariants().getTypes().size() == 1){
            selectedCartItemVariant.setTypeName(productDetailResponse.getVariants().getTypes().get(0).getName());
            selectedCartItemVariant.setTypeSku(productDetailResponse.getVariants().getTypes().get(0).getSku());
            variantSelectionListener.onVariantSelected(selectedCartItemVariant);
        }
        else {
            final MyRewardsRedeemSelectionDialogBinding redeemSelectionDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.my_rewards_redeem_selection_dialog, null, false);
            AlertDialog.Builder addToCartDialogBuilder = new AlertDialog.Builder(context);
            addToCartDialogBuilder.setView(redeemSelectionDialogBinding.getRoot());
            final Dialog selectionDialog = addToCartDialogBuilder.create();

            redeemSelectionDialogBinding.dialogTitle.setText("Select Your Choice");

            redeemSelectionDialogBinding.add2CartDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing makes no pick, so the row listener never runs and no RewardCartItem
                    // is built.
                    selectionDialog.dismiss();
                }
            });
            redeemSelectionDialogBinding.rewardSelectionCompleteBtn.setVisibility(View.GONE);
            redeemSelectionDialogBinding.selectionList.setAdapter(new RedeemSelectionVariantAdapter(productDetailResponse.getVariants().getTypes(),
                    selectedCartItemVariant, new ListItemCallback.VariantSelectionListener() {
                @Override
                public void onVariantSelected(CartItemVariant cartItemVariant) {
                    // The listener runs before dismiss, so the product row is already marked when
                    // the dialog closes.
                    variantSelectionListener.onVariantSelected(cartItemVariant);
                    selectionDialog.dismiss();
                }
            }));
            selectionDialog.show();
        }
    }

    public class RedeemSelectionProductViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        RelativeLayout rootView;
        ImageView productImage;
        LinearLayout selectionIndicator;
        public RedeemSelectionProductViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.productName);
            rootView = (RelativeLayout) view.findViewById(R.id.rootView);
            productImage = (ImageView) view.findViewById(R.id.productImage);
            selectionIndicator = (LinearLayout) view.findViewById(R.id.selectionIndicator);
        }
    }
}
