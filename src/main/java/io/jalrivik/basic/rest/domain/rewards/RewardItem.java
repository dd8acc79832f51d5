package io.jalrivik.basic.rest.domain.rewards;

import io.jalrivik.basic.rest.response.ProductDetailResponse;

import java.util.ArrayList;

/**
 * A reward group of a campaign: its caption, how many products may be picked and the products to
 * pick from.
 */
public class RewardItem {
    private int groupId;
    private String caption;
    /**
     * How many products may be picked from this group, not how many are listed.
     */
    private int count;
    /**
     * setProducts keeps the list it is given, so later changes to that list show here.
     */
    private ArrayList<ProductDetailResponse> products;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ProductDetailResponse> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductDetailResponse> products) {
        this.products = products;
    }
}
