/*
 * Gives callers a FirebaseException subtype of its own to catch when no user is signed in; the
 * message is marked non-null.
 */
package com.google.firebase.internal.api;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

/**
 * Passes the message straight to FirebaseException and adds no state of its own.
 */
public class FirebaseNoSignedInUserException extends FirebaseException {

    public FirebaseNoSignedInUserException(@NonNull String message) {
        super(message);
    }
}
