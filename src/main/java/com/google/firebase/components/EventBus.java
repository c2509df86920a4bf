/*
 * Routes each event to the handlers subscribed to its exact class, each run on the executor it
 * registered with. Until enablePublishingAndFlushPending() runs, publish() only queues; that call
 * then replays the queue through publish(). The map and queue are guarded by this monitor, and
 * queued events reach whoever is subscribed at flush time.
 */
package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Publisher, Subscriber {
    /**
     * Keyed by the exact Class given to subscribe(); publish() looks up event.getType() with
     * get(), so a handler for a supertype is not called for subtypes.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap =
            new HashMap<>();
    // Holds events published before the queue is drained; null afterwards.
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    private final Executor defaultExecutor;
    EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    /**
     * Returns the live entry set of a ConcurrentHashMap, and callers iterate it outside the lock.
     * Handlers registered meanwhile may or may not see the event.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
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
    final void enablePublishingAndFlushPending() {
        // Only the first call finds a queue; any later call reads null and returns without
        // publishing anything.
        Queue<Event<?>> pendingEvents = null;
        synchronized (this) {
            if (this.pendingEvents != null) {
                pendingEvents = this.pendingEvents;
                this.pendingEvents = null;
            }
        }
        if(pendingEvents != null) {
            // publish() now sees the field as null, so each replayed event goes to handlers
            // instead of back into a queue, in the order it was queued.
            for (Event<?> event : pendingEvents)
                publish(event);
        }
    }

    public void publish(final Event<?> event) {
        // A null event throws NullPointerException before any lock is taken.
        Preconditions.checkNotNull(event);
        // Until enablePublishingAndFlushPending() has run, events are only queued, not delivered.
        synchronized (this) {
            if(pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }
        // With no subscriber for the type the loop runs zero times and the event is dropped.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each handler runs on the executor it was registered with.
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        // Null arguments throw before the map is touched, so a failed call leaves no empty entry
        // behind.
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);

        // Registering the same handler again keeps one entry and replaces its executor.
        if(!handlerMap.containsKey(type)){
            handlerMap.put(type, new ConcurrentHashMap<>());
        }
        handlerMap.get(type).put((EventHandler<Object>)handler, executor);

    }
}
