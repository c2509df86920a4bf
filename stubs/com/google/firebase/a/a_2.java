// Stand-in for Firebase's events.Event (shrunk to a_2): a() is its type.
package com.google.firebase.a;

public class a_2<T> {
    private final Class<T> type;

    public a_2(Class<T> type) {
        this.type = type;
    }

    public Class<T> a() {
        return type;
    }
}
