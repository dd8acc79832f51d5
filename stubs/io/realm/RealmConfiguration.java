/*
 * Stand-in for Realm Java's RealmConfiguration (io.realm, 3.x API). Realms opened with the same
 * name share one in-memory store for the life of the process.
 */
package io.realm;

import java.util.Set;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    // A schema is not generated here: the classes are those the store has rows of.
    public Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        return Store.named(name).classes();
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        // A store kept in memory never holds data of an older schema, so there is nothing to delete.
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
