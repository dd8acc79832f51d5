/*
 * Stand-in for Firebase Authentication's signed-in user type (Firebase is not served here); the
 * stand-in FirebaseAuth never has one.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
