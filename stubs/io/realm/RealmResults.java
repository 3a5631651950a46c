// A small working stand-in for Realm's io.realm.RealmResults: the real Realm library cannot run
// here, as its native library is built for Android devices only. The results are a plain list,
// filled once when the query runs.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    public E last() {
        return get(size() - 1);
    }
}
