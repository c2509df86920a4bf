/*
 * Lets work finished on other threads reach the main looper by polling a condition until it holds
 * or a deadline passes.
 */
package com.nortaza.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: work from other threads reports back on it. */
public final class Looping {
    public static void idleUntil(BooleanSupplier condition) {
        // Deadline of 20000 ms; the 10 ms sleep gives other threads time before each idle() runs
        // whatever they posted.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
