// A small working stand-in for Realm's io.realm.RealmConfiguration: the real Realm library cannot
// run here, as its native library is built for Android devices only. Only the file name is used;
// the file is not encrypted and never migrated.
package io.realm;

public class RealmConfiguration {
    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key.length != 64)
                throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
