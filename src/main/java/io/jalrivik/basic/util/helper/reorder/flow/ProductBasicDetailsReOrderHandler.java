/*
 * Starts the reorder check for one cart line. It builds a fresh reorder item and checks product
 * id, first image and name against the cached product. It then hands the item and the business
 * info to a variant handler and returns that handler's result. setBusinessInfo has to be called
 * before validate because the variant step reads the business info when computing prices.
 */
package io.jalrivik.basic.util.helper.reorder.flow;

import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;
import io.jalrivik.basic.util.helper.reorder.CartVariantReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartVariantTypeReOrderItem;

public class ProductBasicDetailsReOrderHandler implements CartReOrderFlowHandler {

    private CartReOrderItem cartReOrderItem;
    private BusinessInfo businessInfo;
    private ProductVariantReOrderHandler productVariantReOrderHandler;

    public ProductBasicDetailsReOrderHandler() {
        productVariantReOrderHandler = new ProductVariantReOrderHandler();
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    /**
     * Creates the item with empty variant and variant-type holders, so later steps can write
     * through getVariants().getTypes() without creating them. Each validate call replaces the
     * item, so nothing from an earlier cart line carries over.
     */
    private void getCartReOrderItem() {
        this.cartReOrderItem = new CartReOrderItem();
        CartVariantReOrderItem pro = new CartVariantReOrderItem();
        pro.setTypes(new CartVariantTypeReOrderItem());
        this.cartReOrderItem.setVariants(pro);
    }

    @Override
    public CartReOrderItem validate(ProductCache productCache, CartItem cartItem) {

        getCartReOrderItem();
        handleBasicValidations(productCache, cartItem);
        if (productVariantReOrderHandler != null) {
            productVariantReOrderHandler.setCartReOrderItem(cartReOrderItem);
            productVariantReOrderHandler.setBusinessInfo(businessInfo);
            return productVariantReOrderHandler.validate(productCache, cartItem);
        }
        return cartReOrderItem;
    }

    private void handleBasicValidations(ProductCache productCache, CartItem cartItem) {
        // Status starts at UNMODIFIED here; later steps in this handler and the ones after it only
        // set MODIFIED or REMOVED.
        cartReOrderItem.setStatus(CartReOrderStatus.UNMODIFIED);
        // With no cached images, the image is left unset.
        if (productCache.getImages().size() > 0) {
            cartReOrderItem.setImage(productCache.getImages().get(0).getVal());
        }
        // The cart's own id is stored, so a mismatch shows only through the status, not through a
        // changed value.
        cartReOrderItem.setProductId(cartItem.getProductId());
        if (cartItem.getProductId().equals(productCache.getProductId()) == false) {
            cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
        }
        validateProductName(productCache, cartItem);
    }

    private void validateProductName(ProductCache productCache, CartItem cartItem) {
        String prodName = productCache.getName();
        // The product name always gets a changed item: the old cart name paired with the cached
        // name when they differ, or with null when they match.
        if (prodName.equals(cartItem.getProductName()) == false) {
            cartReOrderItem.setStatus(CartReOrderStatus.MODIFIED);
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(cartItem.getProductName(), prodName);
            cartReOrderItem.setName(cartReOrderChangedItem);
        } else {
            CartReOrderChangedItem cartReOrderChangedItem = new CartReOrderChangedItem(cartItem.getProductName(), null);
            cartReOrderItem.setName(cartReOrderChangedItem);
        }
    }
}
