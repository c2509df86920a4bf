// Stand-in for Play services' Preconditions (shrunk to t), for the decompiled Firebase files.
package com.google.android.gms.common.internal;

public final class t {
    public static <T> T a(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }
}
