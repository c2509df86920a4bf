// Stand-in for Firebase Auth, a sign-in service: signInWithCredential signs in with the Google credential; nothing is sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The credential is ignored here; Firebase Auth checks it with its server.
        return new Task<>(new AuthResult(), null);
    }
}
