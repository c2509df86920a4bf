// Stand-in for Firebase's inject.Provider (shrunk to a_2): a() gets the value.
package com.google.firebase.b;

public interface a_2<T> {
    T a();
}
