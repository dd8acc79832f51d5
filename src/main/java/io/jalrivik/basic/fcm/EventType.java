package io.jalrivik.basic.fcm;

/**
 * Enum for the push notification event types.
 */
public enum EventType {
    /**
     * Constant names may be matched against event strings in push payloads, so renaming one can
     * break that mapping.
     */
    SALES_ORDER_ACCEPTED,
    SALES_ORDER_REJECTED,
    SALES_ORDER_READY,
    SALES_ORDER_CUSTOM,
    SALES_ORDER_COMPLETED,
    SALES_ORDER_VOID,
    PRODUCT_PROMO,
    CATEGORY_PROMO,
    BROADCAST,
    TOPICS_BROADCAST
}
