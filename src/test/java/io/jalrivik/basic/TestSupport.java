package io.jalrivik.basic;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.Backend;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.realm.Realm;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the app's Robolectric tests: a fresh backend stand-in and catalogue cache, and waiting
 * for the app's background work (AsyncTasks run on real threads, their results come through the
 * paused main looper).
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Restarts the backend stand-in on its seed data and empties the Realm cache. */
    public static void freshBackend() {
        // Stopping before starting puts the data back to seed, even after an earlier test changed
        // it.
        Backend.stop();
        Backend.start();
        // The Realm cache is emptied too, so cached catalogue data from an earlier test can't
        // answer in place of the backend.
        Realm realm = RealmDbConfiguration.getRealm(RuntimeEnvironment.getApplication());
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // This uses wall-clock time, not looper time, because the AsyncTasks run on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper idles before each check, so results already queued count on the first
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep gives the background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, for work with no visible end. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs work posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
