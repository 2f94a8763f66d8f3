/*
 * Checks that HandlerHolder.getHandler returns the same Handler on every call. That Handler's
 * looper must run on a live thread other than the main thread, and work posted to it must run on
 * that thread.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerHolderTest {

    @Test
    public void handsBackOneHandlerOnStartedBackgroundThread() throws Exception {
        Handler handler = HandlerHolder.getHandler();
        assertSame(handler, HandlerHolder.getHandler());

        Thread thread = handler.getLooper().getThread();
        assertNotSame(Looper.getMainLooper().getThread(), thread);
        assertTrue(thread.isAlive());

        // The latch waits up to 5 seconds for the posted runnable, and the AtomicReference carries
        // its thread back to the test thread for the final comparison.
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Thread> runner = new AtomicReference<>();
        handler.post(() -> {
            runner.set(Thread.currentThread());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertSame(thread, runner.get());
    }
}
