/*
 * Stand-in for Realm Java's RealmList (io.realm, 3.x API): the list type of a model's to-many
 * field. Copying a model into a Realm copies its lists' elements with it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }
}
