// A small working stand-in for Realm's io.realm.internal.RealmObjectProxy: the real Realm library
// cannot run here, as its native library is built for Android devices only. The stand-in makes no
// proxy classes, so nothing implements this.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
