/*
 * One step of the reorder check: compares a cached product with a saved cart line and returns its
 * reorder item.
 */
package io.jalrivik.basic.util.helper.reorder.flow;

import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;

public interface CartReOrderFlowHandler {

    CartReOrderItem validate(ProductCache productCache, CartItem cartItem);

}
