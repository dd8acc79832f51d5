/*
 * Describes one reward line in a cart: a display caption, the wrapped cart item, a count, the
 * reward group id and the reward item id, each set independently.
 */
package io.jalrivik.basic.rest.domain.rewards;

import io.jalrivik.basic.util.helper.dao.CartItem;

public class RewardCartItem {
    private String caption;
    private CartItem cartItem;
    /**
     * Starts at 0 and has no lower bound; the setter takes any int, negatives included.
     */
    private int count;
    private int groupId;
    private String rewardItemId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public CartItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }

    public String getRewardItemId() {
        return rewardItemId;
    }

    public void setRewardItemId(String rewardItemId) {
        this.rewardItemId = rewardItemId;
    }
}
