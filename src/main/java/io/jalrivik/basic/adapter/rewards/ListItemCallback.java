/*
 * Declares the callback interfaces that the reward selection adapters use to pass picks back to
 * their owners: a variant, a product, a group's running product list, stamp card events, and a
 * stamp reserve request.
 */
package io.jalrivik.basic.adapter.rewards;

import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;

import java.util.ArrayList;

public class ListItemCallback {
    public interface StampCardReserveListener{
        void onStampCardReservedOrCancelled();
    }
    interface VariantSelectionListener{
        void onVariantSelected(CartItemVariant cartItemVariant);
    }

    interface ProductSelectionListener{
        void onProductSelected(RewardCartItem rewardCartItem);
    }

    /**
     * RedeemSelectionAdapter passes its whole shared selection list to this method by reference,
     * not as a copy.
     */
    interface FlatMapRedeemableProductSelectionCallback{
        void onRedeemableProductSelected(ArrayList<RewardCartItem> rewardCartItem);
    }

    interface StampCardProductRedeemAddToCartSelectionListener{
        void onStampCardCartItemsSelected(ReserveStampRequest reserveStampRequest);
    }
}
