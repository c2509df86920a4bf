// Stand-in for Firebase's components.ComponentFactory: create() creates the component.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
