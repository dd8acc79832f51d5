package io.jalrivik.basic.util.helper.dao;

import java.util.List;

/**
 * One cart line, kept in preferences as JSON. A redeemed (reward) line carries the reservation id
 * of its stamp card; a line of a group order names the members it is for.
 */
public class CartItem {

    private String productId;
    private String productName;
    private String image;
    private String currency;
    /**
     * Not checked here: zero or negative quantities are stored as given.
     */
    private int quantity;
    /**
     * Only a setter; the value is read back only through the stored JSON.
     */
    private double tax;
    private CartItemVariant variant;
    /**
     * Stored by reference, so changing the list after setAddons changes this line too. Null when
     * no add-ons were set.
     */
    private List<CartItemAddon> addons;
    private boolean redeemedItem;
    /**
     * Meaningful only when redeemedItem is true; it comes from ReserveStampResponse.
     */
    private String reservationId;
    private List<String> groupOrderMembers;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public CartItemVariant getVariant() {
        return variant;
    }

    public void setVariant(CartItemVariant variant) {
        this.variant = variant;
    }

    public List<CartItemAddon> getAddons() {
        return addons;
    }

    public void setAddons(List<CartItemAddon> addons) {
        this.addons = addons;
    }

    public boolean isRedeemedItem() {
        return redeemedItem;
    }

    public void setRedeemedItem(boolean redeemedItem) {
        this.redeemedItem = redeemedItem;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    /** The group order members the line is for; null outside a group order. */
    public List<String> getGroupOrderMembers() {
        return groupOrderMembers;
    }

    /**
     * Leave null outside a group order, as the getter documents.
     */
    public void setGroupOrderMembers(List<String> groupOrderMembers) {
        this.groupOrderMembers = groupOrderMembers;
    }
}
