package com.telmevex.woo3d.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;

import com.threed.jpct.SimpleVector;

public class DoubleBufferSyncTest {

    @After
    public void tearDown() {
        // The sync is a singleton; if it were left enabled, these thread ids would carry into
        // later tests.
        DoubleBufferSync.getInstance().disable();
    }

    /**
     * The timeout stops the test if a syncFrame never returns.
     */
    @Test(timeout = 10000)
    public void renderThreadReadsItsOwnCopyAndWaitsForTheLogicFrame() throws Exception {
        final DoubleBufferSync sync = DoubleBufferSync.getInstance();
        final CountDownLatch logicStarted = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicBoolean logicCanWrite = new AtomicBoolean();
        final AtomicBoolean logicArrived = new AtomicBoolean();
        Thread logic = new Thread() {
            @Override
            public void run() {
                logicCanWrite.set(DoubleBufferSync.canWrite());
                logicStarted.countDown();
                try {
                    release.await();
                    // The pause gives this thread time to block in its second syncFrame before the
                    // logic frame ends.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                logicArrived.set(true);
                sync.syncFrame(DoubleBufferSync.getWriteIndex());
            }
        };
        // A daemon thread cannot keep the JVM alive if it hangs.
        logic.setDaemon(true);
        // The logic thread's id goes first, and the render thread's id (this thread) goes second.
        sync.enable(logic.getId(), Thread.currentThread().getId());

        // this thread renders: it may not write, and it works on the write copy
        assertFalse(DoubleBufferSync.canWrite());
        assertEquals(DoubleBufferSync.getWriteIndex(),
                DoubleBufferSync.getIndexForThread(Thread.currentThread().getId()));
        assertEquals(DoubleBufferSync.getReadIndex(), DoubleBufferSync.getIndexForThread(logic.getId()));

        VectorBuffer position = new VectorBuffer();
        position.createVectors();
        position.vectors[DoubleBufferSync.getReadIndex()].b(1f, 2f, 3f);
        SimpleVector seen = position.a(DoubleBufferSync.getWriteIndex());
        assertEquals(new SimpleVector(1f, 2f, 3f), seen);

        logic.start();
        assertTrue(logicStarted.await(5, TimeUnit.SECONDS));
        assertTrue(logicCanWrite.get());

        // the first frame is free, the buffers swap at once
        sync.syncFrame(DoubleBufferSync.getReadIndex());
        assertEquals(1, DoubleBufferSync.getReadIndex());
        assertEquals(0, DoubleBufferSync.getWriteIndex());

        // the next one waits until the logic thread has finished its frame
        release.countDown();
        // This call returns only after the logic thread's syncFrame, and then swaps the indices
        // back to read 0, write 1.
        sync.syncFrame(DoubleBufferSync.getReadIndex());
        assertTrue(logicArrived.get());
        logic.join(5000);
        assertFalse(logic.isAlive());
        assertEquals(0, DoubleBufferSync.getReadIndex());
        assertEquals(1, DoubleBufferSync.getWriteIndex());
    }
}
