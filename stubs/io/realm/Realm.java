// Stand-in for Realm Java's Realm: an in-memory object store, kept per name while the app lives, each class's objects keyed by their "id" field.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    static final Object LOCK = new Object();
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private static final Map<String, Map<Class<?>, Map<Object, RealmModel>>> STORES = new HashMap<>();
    private static Context applicationContext;

    private final Map<Class<?>, Map<Object, RealmModel>> store;

    private Realm(Map<Class<?>, Map<Object, RealmModel>> store) {
        this.store = store;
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

    /** A new application starts with empty stores, as a new process would. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (app != applicationContext) {
                applicationContext = app;
                STORES.clear();
            }
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (LOCK) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call Realm.init(Context) first");
            }
            Map<Class<?>, Map<Object, RealmModel>> store = STORES.get(configuration.name);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(configuration.name, store);
            }
            // Instances share one map per name and work on any thread; Realm Java confines each
            // instance to its thread.
            return new Realm(store);
        }
    }

    /**
     * Does nothing, so a closed instance keeps working; Realm Java throws IllegalStateException.
     */
    public void close() {
    }

    public void refresh() {
    }

    /** Runs the transaction on the writer thread, then reports on the calling thread's Looper. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async transactions need a Looper thread");
        }
        final Handler handler = new Handler(looper);
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                try {
                    synchronized (LOCK) {
                        // Runs on this same instance; Realm Java passes a separate background
                        // instance.
                        transaction.execute(Realm.this);
                    }
                } catch (Throwable e) {
                    failure = e;
                }
                final Throwable error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            onSuccess.onSuccess();
                        } else {
                            onError.onError(error);
                        }
                    }
                });
            }
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Inserts the object, or replaces the stored one with the same id. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            Map<Object, RealmModel> objects = store.get(object.getClass());
            if (objects == null) {
                objects = new LinkedHashMap<>();
                store.put(object.getClass(), objects);
            }
            // No write transaction is needed, and the object itself is kept and returned; Realm
            // Java requires a transaction and returns a managed copy.
            objects.put(valueOf(object, "id"), object);
            return object;
        }
    }

    <E> List<E> all(Class<E> clazz) {
        Map<Object, RealmModel> objects = store.get(clazz);
        List<E> list = new ArrayList<>();
        if (objects != null) {
            for (RealmModel object : objects.values()) {
                list.add(clazz.cast(object));
            }
        }
        return list;
    }

    static Object valueOf(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + object.getClass().getSimpleName());
    }
}
