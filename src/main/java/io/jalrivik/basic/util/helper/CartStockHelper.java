/*
 * Turns server stock errors into display items for products short of stock. For each
 * PRODUCT_STOCK_INSUFFICIENT message it reads product and variant ids from the correlation id and
 * looks the product up through the injected BusinessCacheHelper. It then fills in name, first
 * image and a formatted price, adding the product's tax percentage when BusinessHelper reports tax
 * as inclusive. Other message types are skipped.
 */
package io.jalrivik.basic.util.helper;

import android.content.Context;

import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.rest.response.ErrorMessage;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.helper.dao.CartStockItem;

import java.util.ArrayList;
import java.util.List;

public class CartStockHelper {
    private BusinessCacheHelper businessCacheHelper;

    public CartStockHelper(BusinessCacheHelper businessCacheHelper) {
        this.businessCacheHelper = businessCacheHelper;
    }

    public List<CartStockItem> getCartStockItems(Context context, List<ErrorMessage> errorMessageList) {
        List<CartStockItem> cartStockItems = new ArrayList<>();
        for (ErrorMessage errorMessage : errorMessageList) {
            if (errorMessage.getType().equals(ErrorMessage.ErrorMessageType.PRODUCT_STOCK_INSUFFICIENT)) {
                // The correlation id must hold at least two parts split on '|', e.g. "p1|v2" gives
                // product p1 and variant v2; fewer parts throw ArrayIndexOutOfBoundsException.
                String[] correlationIds = errorMessage.getCorrelationId().split("\\|");
                String productId = correlationIds[0];
                String variantId = correlationIds[1];

                ProductCache productCache = businessCacheHelper.getProductDetails(productId);
                CartStockItem cartStockItem = getCartStockItem(productId, variantId, productCache, context);
                cartStockItems.add(cartStockItem);
            }

        }
        return cartStockItems;
    }

    private CartStockItem getCartStockItem(String productId, String variantId, ProductCache productCache, Context context) {
        CartStockItem cartStockItem = new CartStockItem();
        cartStockItem.setProductId(productId);
        cartStockItem.setVariantId(variantId);
        // With no cached product, or a cache object that is no longer valid, the item carries only
        // the two ids, with no name, image or price.
        if (productCache == null || !productCache.isValid()) {
            return cartStockItem;
        }
        if (productCache.isValid() && productCache.getImages().size() > 0) {
            cartStockItem.setImageUrl(((RealmString) productCache.getImages().get(0)).getVal());
        }
        double primaryPrice = 0;
        // Uses the promotional amount only when a promotion exists and its period includes now. If
        // several variants share the sku the last wins, and with no matching sku the price stays
        // 0.
        for (ProductVariantTypeCache productVariantTypeCache : productCache.getVariants().getTypes()) {
            if (productVariantTypeCache.getSku().equals(variantId)) {
                if (productVariantTypeCache.getPromotionalPrice() != null
                        && CommonHelper.validatePromoPeriod(productVariantTypeCache.getPromotionalPrice())) {
                    primaryPrice = productVariantTypeCache.getPromotionalPrice().getAmount();
                } else {
                    primaryPrice = productVariantTypeCache.getPrice().getAmount();
                }
            }
        }
        cartStockItem.setPrice(ContextHelper.formatPriceWithCurrency(context,
                ContextHelper.formatPrice(String.valueOf(getTaxIncludedPrice(productCache, primaryPrice, context)))));
        cartStockItem.setProductName(productCache.getName());
        return cartStockItem;
    }

    /**
     * Delegates tax and rounding to CommonHelper; the business-wide flag decides whether the
     * product's tax percentage is added.
     */
    private double getTaxIncludedPrice(ProductCache productCache, double primaryPrice, Context context) {
        boolean taxIsInclusive = BusinessHelper.isBusinessTaxInclusive(context);
        return CommonHelper.getTaxIncludedPrice(primaryPrice, productCache.getTaxPercentage(), taxIsInclusive);
    }


}
