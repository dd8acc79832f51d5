/*
 * Plain mutable holder of one chosen add-on, with a getter and setter per field and no checks, so
 * any value, including null, is stored as given.
 */
package io.jalrivik.basic.util.helper.dao;

/**
 * An add-on chosen for a cart line: the add-on (name, label), its sub-type and price.
 */
public class CartItemAddon {

    /**
     * No constructor sets these, so a new instance starts with null strings and a price of 0.0
     * until its setters run.
     */
    private String addonSku;
    private String name;
    private String label;
    private String subTypeName;
    private double price;

    public String getAddonSku() {
        return addonSku;
    }

    public void setAddonSku(String addonSku) {
        this.addonSku = addonSku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
