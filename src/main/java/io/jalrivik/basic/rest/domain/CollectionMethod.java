/*
 * Lists three collection methods: pick up, deliver and dine in.
 */
package io.jalrivik.basic.rest.domain;

public enum CollectionMethod {
    PICK_UP,
    DELIVER,
    DINE_IN,
}
