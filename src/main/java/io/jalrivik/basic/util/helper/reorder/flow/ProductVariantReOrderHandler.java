/*
 * Checks the variant chosen on a cart line against the cached product and, when the line is still
 * orderable, passes the same reorder item on to an addon handler. validate finds the cached
 * variant type whose SKU equals the cart's type SKU. A hit leads to name, SKU and price checks
 * that write into the item's variant-type holder; a miss marks the line REMOVED.
 * setCartReOrderItem and setBusinessInfo must both be called first, since the item is changed in
 * place and the business info feeds the tax-aware price.
 */
package io.jalrivik.basic.util.helper.reorder.flow;

import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.reorder.CartPriceReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;

import java.util.List;

public class ProductVariantReOrderHandler implements CartReOrderFlowHandler {
    private CartReOrderItem cartReOrderItem;
    private ProductAddonReOrderHandler productAddonReOrderHandler;
    private BusinessInfo businessInfo;

    /**
     * Each variant handler owns one addon handler and reuses it for every call, handing it the
     * current item before each use.
     */
    public ProductVariantReOrderHandler() {
        this.productAddonReOrderHandler = new ProductAddonReOrderHandler();
    }

    public void setCartReOrderItem(CartReOrderItem cartReOrderItem) {
        this.cartReOrderItem = cartReOrderItem;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    @Override
    public CartReOrderItem validate(ProductCache productCache, CartItem cartItem) {

        handleProductVariant(productCache, cartItem);

        // The addon handler mutates this same item and returns it, so both return paths hand back
        // one object. A line already removed keeps that status.
        if (isValidAddonProduct(productCache) && cartReOrderItem.getStatus() != CartReOrderStatus.REMOVED) {
            this.productAddonReOrderHandler.setCartReOrderItem(cartReOrderItem);
            return this.productAddonReOrderHandler.validate(productCache, cartItem);
        }
        return this.cartReOrderItem;
    }

    /**
     * True only when the cached product lists at least one addon group; a null or empty list skips
     * the addon step.
     */
    private boolean isValidAddonProduct (ProductCache productCache) {
        return (productAddonReOrderHandler != null && productCache.getAddOns() != null && productCache.getAddOns().size() > 0);
    }

    private void handleProductVariant(ProductCache productCache, CartItem cartItem) {
        // Assumes the cached product has a variants object and the cart line has a variant;
        // neither is null-checked.
        List<ProductVariantTypeCache> typeCaches = productCache.getVariants().getTypes();
        String variantTypeSku = cartItem.getVariant().getTypeSku();
        ProductVariantTypeCache productVariantTypeCache = getProductVariantType(typeCaches, variantTypeSku);

        // A variant type SKU no longer in the cache is recorded as a SKU change, and the line can
        // no longer be ordered, so it is reported as removed.
        if (productVariantTypeCache != null) {
            productVariantTypesValidation(productVariantTypeCache, cartItem, productCache);
        } else {
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(variantTypeSku, null);
            cartReOrderItem.getVariants().getTypes().setSku(cartReOrderChangedItem);
            cartReOrderItem.setStatus(CartReOrderStatus.REMOVED);
        }
    }
    /**
     * Linear scan that returns the first cached type whose SKU equals the cart's. It returns null
     * when none does, including when the cart SKU is null, since equals then fails.
     */
    private ProductVariantTypeCache getProductVariantType(List<ProductVariantTypeCache> variants, String variantTypeSku) {
        for (ProductVariantTypeCache productVariantTypeCache : variants) {
            String variantType = productVariantTypeCache.getSku();
            if (variantType.equals(variantTypeSku) == true) {
                return productVariantTypeCache;
            }
        }
        return null;
    }

    private void productVariantValidation(ProductCache productCache, CartItem cartItem) {


        String productVariantName = cartItem.getVariant().getLabel();
        String productName = productCache.getVariants().getName();

        if (productName.equals(productVariantName) == false) {
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(productVariantName, productName);
            cartReOrderItem.getVariants().setName(cartReOrderChangedItem);
            cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
        }
    }

    private void productVariantTypesValidation(ProductVariantTypeCache productVariantTypeCache, CartItem cartItem, ProductCache productCache) {

        // Each check only raises the status and writes its own field, so their order does not
        // change the outcome.
        validateVariantName(productVariantTypeCache, cartItem);
        validateVariantSku(productVariantTypeCache, cartItem);
        validateVariantPrice(productVariantTypeCache, cartItem, productCache);
    }

    private void validateVariantName(ProductVariantTypeCache productVariantTypeCache, CartItem cartItem) {
        String cartVariantName = cartItem.getVariant().getTypeName();
        String variantTypeName = productVariantTypeCache.getName();
        // An equal variant type name leaves the name field unset, unlike the product name; only a
        // difference records the old cart name and the new cached name and marks the item
        // MODIFIED.
        if (variantTypeName.equals(cartVariantName) == false) {
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(cartVariantName, variantTypeName);
            cartReOrderItem.getVariants().getTypes().setName(cartReOrderChangedItem);
            cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
        }
    }

    private void validateVariantSku(ProductVariantTypeCache productVariantTypeCache, CartItem cartItem) {
        String cartVariantSku = cartItem.getVariant().getTypeSku();
        String variantTypeSku = productVariantTypeCache.getSku();
        if (variantTypeSku.equals(cartVariantSku) == false) {
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(cartVariantSku, variantTypeSku);
            cartReOrderItem.getVariants().getTypes().setSku(cartReOrderChangedItem);
            cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
        }
    }

    private void validateVariantPrice(ProductVariantTypeCache productVariantTypeCache, CartItem cartItem, ProductCache productCache) {
        double cartVariantPrice = cartItem.getVariant().getPrice();

        double variantPrice = 0.0;

        // A promotional price counts only when it is present and CommonHelper accepts its promo
        // period; otherwise the regular price is used. Either amount passes through the tax step
        // before the comparison.
        if (productVariantTypeCache.getPromotionalPrice() != null
                && CommonHelper.validatePromoPeriod(productVariantTypeCache.getPromotionalPrice()) == true) {
            variantPrice = getTaxIncludedPrice(productCache, productVariantTypeCache.getPromotionalPrice().getAmount());

        } else {
            variantPrice = getTaxIncludedPrice(productCache, productVariantTypeCache.getPrice().getAmount());
        }
        // Compared exactly as doubles. Example: cart 10.0 against a computed 10.5 records "10.0"
        // to "10.5" and marks MODIFIED; equal values still record both strings.
        if (cartVariantPrice != variantPrice) {
            CartPriceReOrderChangedItem cartReOrderChangedItem = new CartPriceReOrderChangedItem(String.valueOf(cartVariantPrice), String.valueOf(variantPrice));
            cartReOrderItem.getVariants().getTypes().setPrice(cartReOrderChangedItem);
            cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
        } else {
            CartPriceReOrderChangedItem cartReOrderChangedItem = new CartPriceReOrderChangedItem(String.valueOf(cartVariantPrice), String.valueOf(variantPrice));
            cartReOrderItem.getVariants().getTypes().setPrice(cartReOrderChangedItem);
        }
    }

    /**
     * Without store-front configurations the tax-inclusive flag stays false. businessInfo itself
     * is read without a null check, so it must already be set.
     */
    private double getTaxIncludedPrice(ProductCache productCache, double price) {

        boolean isTaxInclusivePrice = false;
        if (businessInfo.getStoreFrontConfigurations() != null) {
            isTaxInclusivePrice = businessInfo.getStoreFrontConfigurations().isShowTaxInclusiveProductPrices();
        }
        return CommonHelper.getTaxIncludedPrice(price, productCache.getTaxPercentage(), isTaxInclusivePrice);
    }
}
