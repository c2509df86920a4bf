// Stand-in for Firebase's components.ComponentFactory (shrunk to c_2): a() creates the component.
package com.google.firebase.components;

public interface c_2<T> {
    T a(b_2 container);
}
