package com.google.firebase.c.a;

import androidx.annotation.NonNull;

import com.google.firebase.c_2;

/**
 * Passes the token straight to c_2 and adds no state of its own.
 */
public class a_2 extends c_2 {

    public a_2(@NonNull String jwt) {
        super(jwt);
    }
}
