// Stand-in for Firebase's components.ComponentContainer.
package com.google.firebase.components;

/**
 * Empty here; Firebase's ComponentContainer declares get and getProvider.
 */
public interface ComponentContainer {
}
