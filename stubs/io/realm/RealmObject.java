/*
 * Stand-in for Realm Java's RealmObject (io.realm, 3.x API): the base of the app's Realm models.
 * A model is a plain class with fields; the store keeps its own copies of the models copied in.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    // The store holding this copy (null for an object the app made), and whether a committed
    // transaction has since deleted it. Transient, so Gson neither reads nor writes them.
    transient Store store;
    transient boolean deleted;

    public final boolean isValid() {
        // Unlike Realm, a closed Realm does not make this false.
        return !deleted;
    }
}
