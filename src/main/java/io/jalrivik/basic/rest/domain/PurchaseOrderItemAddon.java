/*
 * Records one add-on chosen for an ordered item: the add-on name, type name, sub-type name and id,
 * and its price.
 */
package io.jalrivik.basic.rest.domain;

public class PurchaseOrderItemAddon {

    private String addOnName;
    private String addOnTypeName;
    private String addOnSubTypeName;
    /**
     * The only identifier here; the other three strings are names stored as given.
     */
    private String addOnSubTypeId;
    /**
     * A double that defaults to 0.0, so an unset price reads as 0.0.
     */
    private double addOnPrice;

    public String getAddOnName() {
        return addOnName;
    }

    public void setAddOnName(String addOnName) {
        this.addOnName = addOnName;
    }

    public String getAddOnTypeName() {
        return addOnTypeName;
    }

    public void setAddOnTypeName(String addOnTypeName) {
        this.addOnTypeName = addOnTypeName;
    }

    public String getAddOnSubTypeId() {
        return addOnSubTypeId;
    }

    public void setAddOnSubTypeId(String addOnSubTypeId) {
        this.addOnSubTypeId = addOnSubTypeId;
    }

    public double getAddOnPrice() {
        return addOnPrice;
    }

    public void setAddOnPrice(double addOnPrice) {
        this.addOnPrice = addOnPrice;
    }

    public String getAddOnSubTypeName() {
        return addOnSubTypeName;
    }

    public void setAddOnSubTypeName(String addOnSubTypeName) {
        this.addOnSubTypeName = addOnSubTypeName;
    }

    /**
     * Prints every field in declaration order and quotes the strings; the price goes through
     * double formatting, so 2.5 prints as 2.5 and 3 as 3.0.
     */
    @Override
    public String toString() {
        return "PurchaseOrderItemAddon{" +
                "addOnName='" + addOnName + '\'' +
                ", addOnTypeName='" + addOnTypeName + '\'' +
                ", addOnSubTypeName='" + addOnSubTypeName + '\'' +
                ", addOnSubTypeId='" + addOnSubTypeId + '\'' +
                ", addOnPrice=" + addOnPrice +
                '}';
    }
}
