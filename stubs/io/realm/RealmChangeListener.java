/*
 * Stand-in for Realm Java's RealmChangeListener (io.realm, 3.x API): told, on the thread that
 * registered it, that a write transaction has been committed to the store its results read.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
