/*
 * Stand-in for Realm Java's Case (io.realm, 3.x API): how RealmQuery.contains compares text.
 */
package io.realm;

public enum Case {
    /**
     * Realm also has SENSITIVE.
     */
    INSENSITIVE
}
