/*
 * Polls a condition from the test thread and runs the Robolectric main looper before each check,
 * so that callbacks posted to the main looper get delivered. Once the deadline has passed it
 * throws an AssertionError that names what was awaited.
 */
package com.example.foxconniqdemo.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper (where the app's callbacks arrive) until a condition holds, or fails. */
public final class MainLooperWait {
    private MainLooperWait() {
    }

    public static void until(BooleanSupplier condition, long timeoutMs, String what) throws InterruptedException {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still succeeds. The 10 ms sleep gives background threads time to post their
            // replies.
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
