// A small working stand-in for Realm's io.realm.RealmObject: the real Realm library cannot run
// here, as its native library is built for Android devices only.
package io.realm;

public abstract class RealmObject {
    // The Realm a query read this record from; not serialized, since this class is not
    // Serializable, so stored and copied records start without one.
    Realm realm;

    public RealmObject() {
    }

    /**
     * Removes this record from the Realm it was read from; must run inside a transaction there.
     */
    public final void deleteFromRealm() {
        if (realm == null)
            throw new IllegalStateException("Object is not managed by Realm");
        realm.delete(this);
    }
}
