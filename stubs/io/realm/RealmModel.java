/* Stand-in for Realm Java's RealmModel (io.realm, 3.x API): the type every Realm model has. */
package io.realm;

public interface RealmModel {
}
