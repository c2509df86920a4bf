// Stand-in for Firebase's components.ComponentContainer (shrunk to b_2).
package com.google.firebase.components;

public interface b_2 {
}
