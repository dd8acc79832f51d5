/*
 * Holds one storefront flag telling whether product prices are shown with tax included; it stays
 * false until set.
 */
package io.jalrivik.basic.rest.domain;

public class StoreFrontConfigurations {
    private boolean showTaxInclusiveProductPrices;

    public boolean isShowTaxInclusiveProductPrices() {
        return showTaxInclusiveProductPrices;
    }
    public void setShowTaxInclusiveProductPrices(boolean showTaxInclusiveProductPrices) {
        this.showTaxInclusiveProductPrices = showTaxInclusiveProductPrices;
    }
}
