/*
 * States of a cache refresh, saved by name: PENDING, then SUCCESS or FAILED.
 */
package io.jalrivik.basic.util.cache;

public enum RealmDbUpdateStatus {
    PENDING,
    SUCCESS,
    FAILED
}
