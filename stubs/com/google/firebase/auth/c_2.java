// Stand-in for Firebase Auth's AuthCredential (shrunk to c_2).
package com.google.firebase.auth;

public class c_2 {
    c_2() {
    }
}
