/*
 * The three values a reordered cart item's status field can take.
 */
package io.jalrivik.basic.util.helper.reorder;

public enum CartReOrderStatus {
    REMOVED,
    MODIFIED,
    UNMODIFIED
}
