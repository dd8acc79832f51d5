/*
 * Lists four tax modes: none, business only, product only, or both.
 */
package io.jalrivik.basic.rest.domain;

public enum TaxTypes {
    NO_TAX,
    BUSINESS_TAX_ONLY,
    PRODUCT_TAX_ONLY,
    BUSINESS_AND_PRODUCT_TAX
}
