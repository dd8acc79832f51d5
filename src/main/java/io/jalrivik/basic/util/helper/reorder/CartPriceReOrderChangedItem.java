package io.jalrivik.basic.util.helper.reorder;

/**
 * The price of a re-ordered cart line as it was ordered and as the catalogue now has it.
 */
public class CartPriceReOrderChangedItem {

    /**
     * Both prices are held as text, and nothing here parses them as amounts.
     */
    private String oldPrice;
    private String newPrice;

    public CartPriceReOrderChangedItem(String oldPrice, String newPrice) {
        this.oldPrice = oldPrice;
        this.newPrice = newPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getNewPrice() {
        return newPrice;
    }
}
