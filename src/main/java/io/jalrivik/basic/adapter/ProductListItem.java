package io.jalrivik.basic.adapter;

/**
 * An item of the legacy items list and pre-order cart, kept in preferences as JSON.
 */
public class ProductListItem {

    public String itemId;
    public String itemName;
    public String itemPosterUrl;
    public String itemDescription;
    /**
     * Kept as text, as stored; nothing here checks that it is a number, so parse it before any
     * arithmetic.
     */
    public String itemPrice;

    public ProductListItem(String itemId, String itemName, String itemPosterUrl, String itemDescription, String itemPrice) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemPosterUrl = itemPosterUrl;
        this.itemDescription = itemDescription;
        this.itemPrice = itemPrice;
    }

    public String getItemPosterUrl() {
        return itemPosterUrl;
    }

    public String getItemPrice() {
        return itemPrice;
    }
}
