// Stand-in for Firebase's inject.Provider: get() gets the value.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
