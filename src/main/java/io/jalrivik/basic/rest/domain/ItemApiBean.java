/*
 * Holds one item of the legacy list as read-only text fields. Nothing in the class assigns them,
 * so only reflective code can fill them; otherwise every getter returns null.
 */
package io.jalrivik.basic.rest.domain;

/**
 * One item of the legacy items list; every value, the price too, is text.
 */
public class ItemApiBean {
    private String itemId;
    private String itemName;
    private String itemImage;
    private String itemDescription;
    /**
     * Because the price is text, any arithmetic on it first needs a parse, for example "4.50" to
     * 4.5.
     */
    private String price;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Each value is wrapped in single quotes, and a null one prints as the word null, for example
     * price='null'.
     */
    @Override
    public String toString() {
        return "ItemApiBean{" +
                "itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemImage='" + itemImage + '\'' +
                ", itemDescription='" + itemDescription + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
