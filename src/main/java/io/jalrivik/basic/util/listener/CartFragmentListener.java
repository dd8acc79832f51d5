/*
 * Wraps a one-method callback interface that hands the listener the whole updated ArrayList of
 * CartItem objects.
 */
package io.jalrivik.basic.util.listener;

import io.jalrivik.basic.util.helper.dao.CartItem;

import java.util.ArrayList;

public class CartFragmentListener {

    public interface OnCartItemChangeListener{
        void onCartItemUpdated(ArrayList<CartItem> cartItems);
    }
}
