/*
 * Names a product variant and the list of variant types it offers.
 */
package io.jalrivik.basic.rest.domain;

import java.util.List;

public class ProductVariant {
    private String name;
    private List<ProductVariantType> types;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductVariantType> getTypes() {
        return types;
    }

    public void setTypes(List<ProductVariantType> types) {
        this.types = types;
    }

    /**
     * Renders types through the list's own toString, or as null when no list was set.
     */
    @Override
    public String toString() {
        return "ProductVariant{" +
                "name='" + name + '\'' +
                ", types=" + types +
                '}';
    }
}
