// A small working stand-in for Realm's io.realm.RealmResults: the real Realm library cannot run
// here, as its native library is built for Android devices only. The results are a plain list,
// filled once when the query runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    /**
     * The largest value of a numeric field, or null when there are no results.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : this) {
            try {
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Number value = (Number) field.get(object);
                if (value != null && (max == null || value.doubleValue() > max.doubleValue()))
                    max = value;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'.", e);
            }
        }
        return max;
    }
}
