/*
 * Holds one purchase line as a mutable bean. Every field except itemPrice has a setter; itemPrice
 * can only be read here. No setter checks its input, so zero or negative counts and prices are
 * stored as given.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

/**
 * One line of a purchase: the product and variant bought, how many, their prices and add-ons,
 * and whether it was a redeemed reward.
 */
public class PurchaseOrderItem {
    private String productId;
    private String productName;
    private String variantId;
    private String variantName;
    private double variantPrice;
    /**
     * Has no setter, so on a freshly built instance getItemPrice returns 0.0 unless the value is
     * filled in reflectively.
     */
    private double itemPrice;
    /**
     * Accepts any int. Zero or a negative count is not rejected here.
     */
    private int count;
    /**
     * Defaults to false, so a line counts as not redeemed unless it is set.
     */
    private boolean redeemable;
    /**
     * Null until setAddOns is called.
     */
    private List<PurchaseOrderItemAddon> addOns;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public double getVariantPrice() {
        return variantPrice;
    }

    public void setVariantPrice(double variantPrice) {
        this.variantPrice = variantPrice;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isRedeemable() {
        return redeemable;
    }

    public void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
    }

    public List<PurchaseOrderItemAddon> getAddOns() {
        return addOns;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes made through either reference are
     * seen through getAddOns.
     */
    public void setAddOns(List<PurchaseOrderItemAddon> addOns) {
        this.addOns = addOns;
    }
}
