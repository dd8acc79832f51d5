/*
 * Opens the app's Realm file, re-initialising Realm and resetting the default configuration on
 * each call.
 */
package io.jalrivik.basic.util.cache;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmDbConfiguration {

    private static String REALM_NAME = "jalrivik.realm";

    public static Realm getRealm(Context context) {
        Realm.init(context);
        // deleteRealmIfMigrationNeeded discards all cached data on a schema change instead of
        // migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name(REALM_NAME)
                .deleteRealmIfMigrationNeeded()
                .build());
        return Realm.getDefaultInstance();

    }
}
