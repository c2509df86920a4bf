// Stand-in for Firebase Auth's GoogleAuthProvider (shrunk to x): a() is getCredential.
package com.google.firebase.auth;

public final class x {
    public static c_2 a(String idToken, String accessToken) {
        return new c_2();
    }
}
