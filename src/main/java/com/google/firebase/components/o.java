package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.t;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class o implements com.google.firebase.a.c_2, com.google.firebase.a.d_2 {
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>> a =
            new HashMap<>();
    // Holds events published before the queue is drained; null afterwards.
    @GuardedBy("this")
    private Queue<com.google.firebase.a.a_2<?>> b = new ArrayDeque<>();
    private final Executor c;
    o(Executor defaultExecutor) {
        this.c = defaultExecutor;
    }

    /**
     * Returns the live entry set of a ConcurrentHashMap, and callers iterate it outside the lock.
     * Handlers registered meanwhile may or may not see the event.
     */
    private synchronized Set<Map.Entry<com.google.firebase.a.b_2<Object>, Executor>> b(com.google.firebase.a.a_2<?> event) {
        Map<com.google.firebase.a.b_2<Object>, Executor> handlers = a.get(event.a());
        if(handlers == null) {
            return Collections.emptySet();
        }else {
            return  handlers.entrySet();
        }
    }

    /**
     * Swaps the queue out under the lock and dispatches outside it. From then on, new events go
     * straight to handlers and can interleave with the queued ones.
     */
    final void a() {
        Queue<com.google.firebase.a.a_2<?>> pendingEvents = null;
        synchronized (this) {
            if (this.b != null) {
                pendingEvents = this.b;
                this.b = null;
            }
        }
        if(pendingEvents != null) {
            for (com.google.firebase.a.a_2<?> event : pendingEvents)
                a(event);
        }
    }

    public void a(final com.google.firebase.a.a_2<?> event) {
        t.a(event);
        // Until a() has run, events are only queued, not delivered.
        synchronized (this) {
            if(b != null) {
                b.add(event);
                return;
            }
        }
        for (Map.Entry<com.google.firebase.a.b_2<Object>, Executor> entry : b(event)) {
            // Each handler runs on the executor it was registered with.
            entry.getValue().execute(() -> ((com.google.firebase.a.b_2) entry.getKey()).a(event));
        }
    }

    @Override
    public <T> void a(Class<T> type, com.google.firebase.a.b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.a.b_2<? super T> handler) {
        t.a(type);
        t.a(handler);
        t.a(executor);

        // Registering the same handler again keeps one entry and replaces its executor.
        if(!a.containsKey(type)){
            a.put(type, new ConcurrentHashMap<>());
        }
        a.get(type).put((com.google.firebase.a.b_2<Object>)handler, executor);

    }
}
