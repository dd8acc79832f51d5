/*
 * Stand-in for Realm Java's Realm (io.realm, 3.x API), which runs only on Android's native
 * libraries. Keeps the models in memory: one store per configuration name, shared by every
 * instance of the process (see Store); models are copied in by reflection over their fields.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance works on the in-memory store shared under its configuration's name; Realm confines
 * an instance to the thread that opened it and checks that thread on its calls, but this stub
 * checks no thread.
 */
public class Realm {

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final Store store;
    private boolean inTransaction;
    boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = Store.named(configuration.name);
    }

    // The store lives in memory, so there is no file location to take from the context.
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        // Makes a new instance on every call, where Realm hands back the same reference-counted
        // instance on a thread until it has been closed as often as it was opened.
        return new Realm(defaultConfiguration);
    }

    public void close() {
        closed = true;
        store.unlistenAll(this);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commit();
    }

    private void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.cancel();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void deleteAll() {
        checkInTransaction();
        store.clear();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.delete(clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        checkHasPrimaryKey(object.getClass());
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        checkInTransaction();
        checkHasPrimaryKey(clazz);
        Gson gson = new Gson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            copy(gson.fromJson(element, clazz), true, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction on a background thread with its own instance; onSuccess or onError is
     * then posted to the calling thread, which must have a Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Asynchronous transactions need a Looper thread to report back to");
        }
        final Handler caller = new Handler(looper);
        // Returns nothing here, where Realm returns a RealmAsyncTask through which the transaction
        // can be cancelled; this stub runs every such transaction in turn on its one daemon
        // thread.
        ASYNC.execute(() -> {
            Realm realm = new Realm(configuration);
            Throwable failure = null;
            realm.beginTransaction();
            try {
                transaction.execute(realm);
                realm.commitTransaction();
            } catch (Throwable e) {
                if (realm.inTransaction) {
                    realm.cancelTransaction();
                }
                failure = e;
            }
            realm.close();
            final Throwable error = failure;
            caller.post(() -> {
                if (error == null && onSuccess != null) {
                    onSuccess.onSuccess();
                } else if (error != null && onError != null) {
                    onError.onError(error);
                }
            });
        });
    }

    // The committed rows of a model class, or those of this instance's open transaction.
    List<RealmObject> rows(Class<?> clazz) {
        return store.rows(clazz, inTransaction);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (ModelFields.primaryKey(clazz) == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key defined");
        }
    }

    // Copies an object the app made into the store, with the objects and lists it links to. An
    // object whose primary key is already stored is refused, or with update overwritten in place.
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update, Map<RealmObject, RealmObject> copied) {
        if (object == null || object.store == store) {
            return object;
        }
        RealmObject stored = copied.get(object);
        if (stored != null) {
            return (E) stored;
        }
        Class<?> clazz = object.getClass();
        Field key = ModelFields.primaryKey(clazz);
        stored = key == null ? null : store.findByKey(clazz, ModelFields.get(key, object));
        if (stored != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + ModelFields.get(key, object));
        }
        boolean added = stored == null;
        if (added) {
            stored = ModelFields.newInstance(clazz);
            stored.store = store;
        }
        copied.put(object, stored);
        for (Field field : ModelFields.of(clazz)) {
            Object value = ModelFields.get(field, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update, copied);
            } else if (field.getType() == RealmList.class) {
                RealmList<RealmObject> list = new RealmList<>();
                if (value != null) {
                    for (Object element : (List<?>) value) {
                        list.add(copy((RealmObject) element, update, copied));
                    }
                }
                value = list;
            }
            ModelFields.set(field, stored, value);
        }
        if (added) {
            store.add(stored);
        }
        return (E) stored;
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
