// Stand-in for Firebase Auth, a sign-in service: a() (signInWithCredential) signs in with the Google credential; nothing is sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<d_2> a(c_2 credential) {
        return new Task<>(new d_2(), null);
    }
}
