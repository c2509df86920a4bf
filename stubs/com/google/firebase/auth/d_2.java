// Stand-in for Firebase Auth's AuthResult (shrunk to d_2).
package com.google.firebase.auth;

public class d_2 {
    d_2() {
    }
}
