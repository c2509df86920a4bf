// Stand-in for Firebase Auth's GoogleAuthProvider: getCredential wraps the Google tokens in a credential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Both tokens are dropped here; Firebase keeps them in the credential.
        return new AuthCredential();
    }
}
