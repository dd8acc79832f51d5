/*
 * Stand-in for Realm Java's RealmResults (io.realm, 3.x API): the live result of a query. It runs
 * its query again whenever the store has changed, and after each committed write transaction it
 * calls its change listeners on the thread that added them.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * Nothing ties these results to a thread here, whereas Realm throws IllegalStateException when its
 * results are read from a thread other than the one whose Realm made them.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    final Realm realm;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version = -1;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;

    RealmResults(Realm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        long now = realm.store.version;
        if (rows == null || now != version) {
            version = now;
            rows = query.get();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean isValid() {
        return !realm.closed;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Change listeners can only be added on a Looper thread");
            }
            handler = new Handler(looper);
        }
        listeners.add(listener);
        realm.store.listen(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            realm.store.unlisten(this);
        }
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> all = new ArrayList<>(rows());
        realm.store.remove(all);
        return !all.isEmpty();
    }

    void storeChanged() {
        handler.post(() -> {
            if (!realm.closed) {
                for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                    listener.onChange(this);
                }
            }
        });
    }
}
