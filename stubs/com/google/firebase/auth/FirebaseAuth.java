/*
 * Stand-in for Firebase Authentication (Firebase is not served here): no one can sign in to
 * Firebase on this machine, so there is never a current user.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        // New each call; Firebase shares one per app.
        return new FirebaseAuth();
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
