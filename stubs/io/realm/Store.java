/*
 * Part of the stand-in for Realm Java (io.realm, 3.x API): the in-memory store of one Realm
 * configuration name, shared by every Realm instance of the process. Each model class has a table
 * of the objects copied in (linked objects included). A write transaction works on a copy of the
 * tables that its commit publishes; readers outside it keep seeing the last committed tables.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class Store {

    private static final Map<String, Store> STORES = new HashMap<>();

    static synchronized Store named(String name) {
        return STORES.computeIfAbsent(name, n -> new Store());
    }

    private static final class Table {
        final List<RealmObject> rows;
        final Map<Object, RealmObject> byKey;

        Table(Table from) {
            rows = from == null ? new ArrayList<>() : new ArrayList<>(from.rows);
            byKey = from == null ? new HashMap<>() : new HashMap<>(from.byKey);
        }
    }

    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Map<Class<?>, Table> committed = new HashMap<>();
    private Map<Class<?>, Table> working;
    // Bumped by every change, so results know when to run their query again.
    volatile long version;
    private final List<RealmResults<?>> listening = new CopyOnWriteArrayList<>();

    // Waits while another thread has a write transaction open.
    void begin() {
        writeLock.lock();
        working = new HashMap<>();
        for (Map.Entry<Class<?>, Table> e : committed.entrySet()) {
            working.put(e.getKey(), new Table(e.getValue()));
        }
    }

    void commit() {
        Map<Class<?>, Table> before = committed;
        for (Map.Entry<Class<?>, Table> e : before.entrySet()) {
            Table after = working.get(e.getKey());
            Set<RealmObject> kept = identitySet(after == null ? Collections.emptyList() : after.rows);
            for (RealmObject row : e.getValue().rows) {
                if (!kept.contains(row)) {
                    row.deleted = true;
                }
            }
        }
        committed = working;
        working = null;
        version++;
        writeLock.unlock();
        for (RealmResults<?> results : listening) {
            results.storeChanged();
        }
    }

    void cancel() {
        working = null;
        version++;
        writeLock.unlock();
    }

    List<RealmObject> rows(Class<?> clazz, boolean inTransaction) {
        Table table = (inTransaction ? working : committed).get(clazz);
        return table == null ? Collections.emptyList() : table.rows;
    }

    RealmObject findByKey(Class<?> clazz, Object key) {
        Table table = working.get(clazz);
        return table == null ? null : table.byKey.get(key);
    }

    void add(RealmObject object) {
        Table table = working.computeIfAbsent(object.getClass(), c -> new Table(null));
        table.rows.add(object);
        Field key = ModelFields.primaryKey(object.getClass());
        if (key != null) {
            table.byKey.put(ModelFields.get(key, object), object);
        }
        version++;
    }

    void remove(Collection<? extends RealmObject> objects) {
        Set<RealmObject> gone = identitySet(objects);
        for (Table table : working.values()) {
            table.rows.removeIf(gone::contains);
            table.byKey.values().removeIf(gone::contains);
        }
        version++;
    }

    void clear() {
        working.clear();
        version++;
    }

    void delete(Class<?> clazz) {
        working.remove(clazz);
        version++;
    }

    // The model classes this store has rows of, in the open transaction if there is one.
    @SuppressWarnings("unchecked")
    Set<Class<? extends RealmModel>> classes() {
        Set<Class<? extends RealmModel>> classes = new HashSet<>();
        for (Class<?> clazz : (working != null ? working : committed).keySet()) {
            classes.add((Class<? extends RealmModel>) clazz);
        }
        return classes;
    }

    void listen(RealmResults<?> results) {
        if (listening.stream().noneMatch(r -> r == results)) {
            listening.add(results);
        }
    }

    void unlisten(RealmResults<?> results) {
        listening.removeIf(r -> r == results);
    }

    void unlistenAll(Realm realm) {
        listening.removeIf(r -> r.realm == realm);
    }

    private static Set<RealmObject> identitySet(Collection<? extends RealmObject> objects) {
        Set<RealmObject> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(objects);
        return set;
    }
}
