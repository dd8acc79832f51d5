/*
 * Mutable holder for the variant picked on a cart line, with one getter and setter per field and
 * no checks: strings left unset stay null and the price stays 0.0.
 */
package io.jalrivik.basic.util.helper.dao;

/**
 * The variant chosen for a cart line: its type (sku and name), label and price.
 */
public class CartItemVariant {

    private String typeSku;
    private String typeName;
    private String label;
    /**
     * The price is a double here, while CartStockItem keeps its price as text; nothing in this
     * class rounds it or attaches a currency.
     */
    private double price;

    public String getTypeSku() {
        return typeSku;
    }

    public void setTypeSku(String typeSku) {
        this.typeSku = typeSku;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
