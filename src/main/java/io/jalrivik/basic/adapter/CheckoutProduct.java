/*
 * Holds one order-summary product line, written through setters: name, quantity, add-on text, a
 * double price and a currency, each stored as given with no checks.
 */
package io.jalrivik.basic.adapter;

/**
 * A product line of an order summary: name, quantity, add-ons, price and currency.
 */
public class CheckoutProduct {

    private String productName;
    private int quantity;
    private String addOns;
    private double price;
    private String currency;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setAddOns(String addOns) {
        this.addOns = addOns;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
