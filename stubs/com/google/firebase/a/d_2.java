// Stand-in for Firebase's events.Subscriber (shrunk to d_2): a() subscribes a handler.
package com.google.firebase.a;

import java.util.concurrent.Executor;

public interface d_2 {
    <T> void a(Class<T> type, b_2<? super T> handler);

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}
