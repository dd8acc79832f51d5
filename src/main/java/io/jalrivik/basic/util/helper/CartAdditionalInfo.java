package io.jalrivik.basic.util.helper;

/**
 * Extra cart data kept in preferences as JSON beside the cart items.
 */
public class CartAdditionalInfo {
}
