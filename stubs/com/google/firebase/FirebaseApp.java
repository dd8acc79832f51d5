/*
 * Stand-in for Firebase's FirebaseApp (Firebase is not served here): named apps kept for the run.
 * initializeApp refuses a name already taken; getInstance finds an app by its name.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {

    private static final Map<String, FirebaseApp> apps = new LinkedHashMap<>();

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (apps) {
            if (apps.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists");
            }
            FirebaseApp app = new FirebaseApp(name);
            apps.put(name, app);
            return app;
        }
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (apps) {
            return new ArrayList<>(apps.values());
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (apps) {
            FirebaseApp app = apps.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp " + name + " doesn't exist");
            }
            return app;
        }
    }

    public String getName() {
        return name;
    }
}
