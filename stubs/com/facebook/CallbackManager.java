/*
 * Stand-in for the Facebook SDK's CallbackManager (the served SDK needs the unserved support
 * libraries): the host activity forwards its activity results here, and each goes to the handler
 * registered for its request code (LoginManager registers the login's).
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Callbacks();
        }
    }

    /** The CallbackManager that Factory makes. */
    final class Callbacks implements CallbackManager {

        private final Map<Integer, CallbackManager> handlers = new HashMap<>();

        public synchronized void register(int requestCode, CallbackManager handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            CallbackManager handler;
            synchronized (this) {
                handler = handlers.get(requestCode);
            }
            return handler != null && handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
