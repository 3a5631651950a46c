// A small working stand-in for Realm's io.realm.RealmQuery: the real Realm library cannot run
// here, as its native library is built for Android devices only. Only equality conditions exist,
// all joined by "and".
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName
                    + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        field.setAccessible(true);
        fields.add(field);
        values.add(value);
        return this;
    }

    /**
     * Matching records in the order they were inserted.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject record : realm.records()) {
            if (record.getClass() == clazz && matches(record)) {
                record.realm = realm;
                results.add(clazz.cast(record));
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmObject record) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!sameValue(fields.get(i).get(record), values.get(i)))
                    return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Numbers are compared by value, so an Integer matches a Long field holding the same number.
    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            return x.longValue() == y.longValue() && x.doubleValue() == y.doubleValue();
        }
        return Objects.equals(a, b);
    }
}
