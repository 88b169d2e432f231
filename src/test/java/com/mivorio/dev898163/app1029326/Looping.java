/*
 * Test helper that idles the main looper in short steps until a condition holds or the tries run
 * out.
 */
package com.mivorio.dev898163.app1029326;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds: Glide decodes on its own threads and posts back.
 */
final class Looping {
    private Looping() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms sleep plus one looper idle, about five seconds, give
        // background results time to be posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a timeout fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
