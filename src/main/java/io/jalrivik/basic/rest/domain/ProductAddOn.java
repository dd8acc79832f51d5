/*
 * Describes a product add-on group: its name, whether choosing from it is mandatory, how many
 * selections are allowed and the types offered.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

public class ProductAddOn {
    private String name;
    private boolean mandatory;
    /**
     * Defaults to 0; no check ties it to the size of types or to the mandatory flag.
     */
    private int maxSelectionsAllowed;
    private List<ProductAddOnType> types;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public List<ProductAddOnType> getTypes() {
        return types;
    }

    public void setTypes(List<ProductAddOnType> types) {
        this.types = types;
    }

    public int getMaxSelectionsAllowed() {
        return maxSelectionsAllowed;
    }

    public void setMaxSelectionsAllowed(int maxSelectionsAllowed) {
        this.maxSelectionsAllowed = maxSelectionsAllowed;
    }

    /**
     * Renders types through the list's own toString, which prints each element's toString, or null
     * when no list was set.
     */
    @Override
    public String toString() {
        return "ProductAddOn{" +
                "name='" + name + '\'' +
                ", mandatory=" + mandatory +
                ", maxSelectionsAllowed=" + maxSelectionsAllowed +
                ", types=" + types +
                '}';
    }
}
