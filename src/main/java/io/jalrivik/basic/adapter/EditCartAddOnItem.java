/*
 * Holds one add-on's name, double price and currency; name and price have getters, and currency
 * has a setter only.
 */
package io.jalrivik.basic.adapter;

/**
 * An add-on row of the edit-cart dialog.
 */
public class EditCartAddOnItem {

    private String name;
    private double price;
    private String currency;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
