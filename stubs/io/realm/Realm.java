// A small working stand-in for Realm's io.realm.Realm: the real Realm library cannot run here, as
// its native library is built for Android devices only. The records of one configuration name are
// kept as a Java-serialized list in a file of that name in the app's files folder: each read loads
// the file, each transaction loads it, runs, then writes it back.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Realm {
    // Guards the files for all Realms; a transaction holds it from load to write.
    private static final Object FILE_LOCK = new Object();
    private static Context applicationContext;

    private final File file;
    // The records being changed, while a transaction runs on this Realm.
    private List<RealmObject> transactionRecords;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(new File(applicationContext.getFilesDir(), configuration.getRealmFileName()));
    }

    /**
     * The changes are written only when the transaction returns normally.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (FILE_LOCK) {
            transactionRecords = load();
            try {
                transaction.execute(this);
                save(transactionRecords);
            } finally {
                transactionRecords = null;
            }
        }
    }

    /**
     * Replaces the record of the same class and primary key value, else appends it.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        List<RealmObject> records = writableRecords();
        Object key = primaryKey(object);
        for (int i = 0; i < records.size(); i++) {
            if (sameRecord(records.get(i), object.getClass(), key)) {
                records.set(i, object);
                return object;
            }
        }
        records.add(object);
        return object;
    }

    public void deleteAll() {
        writableRecords().clear();
    }

    void delete(RealmObject object) {
        Object key = primaryKey(object);
        writableRecords().removeIf(record -> sameRecord(record, object.getClass(), key));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Detached copies, made by a serialization round trip; they belong to no Realm.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        ArrayList<E> list = new ArrayList<>();
        for (E object : realmObjects) {
            list.add(object);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(list);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (List<E>) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    // The records a query reads: those of the running transaction, else the file's.
    List<RealmObject> records() {
        return transactionRecords != null ? transactionRecords : load();
    }

    private List<RealmObject> writableRecords() {
        if (transactionRecords == null)
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        return transactionRecords;
    }

    @SuppressWarnings("unchecked")
    private List<RealmObject> load() {
        synchronized (FILE_LOCK) {
            if (!file.exists())
                return new ArrayList<>();
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (List<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Cannot read " + file, e);
            }
        }
    }

    private void save(List<RealmObject> records) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(records);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }

    private static boolean sameRecord(RealmObject record, Class<?> clazz, Object key) {
        return record.getClass() == clazz && Objects.equals(primaryKey(record), key);
    }

    private static Object primaryKey(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                + object.getClass());
    }
}
