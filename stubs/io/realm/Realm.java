// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// Every Realm opened with the same configuration name sees the same objects for the life of the
// process. Writes (copyToRealmOrUpdate, deleteFromRealm, deleteAllFromRealm) must run inside
// executeTransaction / executeTransactionAsync, which hold the store's write lock.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realm-async");
        t.setDaemon(true);
        return t;
    });
    private static volatile boolean initialized;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess { void onSuccess(); }

        interface OnError { void onError(Throwable error); }
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.named(configuration.getRealmFileName());
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        initialized = true;
    }

    static void checkInit() {
        if (!initialized) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            checkInit();
            configuration = new RealmConfiguration.Builder().build();
        }
        // Unlike Realm, which hands out one reference-counted instance per thread, each call here
        // builds a new instance, and closing one leaves the others open.
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) { return new Realm(configuration); }

    public RealmConfiguration getConfiguration() { return configuration; }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        store.writeLock.lock();
        try {
            // An exception here leaves any earlier writes in the store, since this stub has no
            // rollback, unlike Realm, which cancels the transaction.
            transaction.execute(this);
        } finally {
            store.writeLock.unlock();
        }
    }

    public void executeTransactionAsync(Transaction transaction) { executeTransactionAsync(transaction, null, null); }

    /** Runs the transaction on a background thread with its own Realm; the callbacks run on the main thread. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        Handler main = new Handler(Looper.getMainLooper());
        ASYNC.execute(() -> {
            Realm background = new Realm(configuration);
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                if (onError != null) main.post(() -> onError.onError(e));
                return;
            } finally {
                background.close();
            }
            if (onSuccess != null) main.post(onSuccess::onSuccess);
        });
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        // Unlike Realm, a RealmModel that is not a RealmObject subclass is refused here.
        return (E) store.upsert(asRealmObject(object));
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E e : objects) managed.add(copyToRealmOrUpdate(e));
        return managed;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E managed) {
        checkOpen();
        RealmObject o = asRealmObject(managed);
        if (o.store == null) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return (E) RealmStore.detach(o);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> managed) {
        List<E> copies = new ArrayList<>();
        for (E e : managed) copies.add(copyFromRealm(e));
        return copies;
    }

    public boolean isClosed() { return closed; }

    /**
     * Only this instance is marked closed; the shared store and its objects stay, and no call
     * checks which thread it runs on, unlike Realm.
     */
    public void close() { closed = true; }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private static RealmObject asRealmObject(RealmModel model) {
        if (!(model instanceof RealmObject)) throw new IllegalArgumentException("Only RealmObject subclasses are kept here: " + model.getClass().getName());
        return (RealmObject) model;
    }
}
