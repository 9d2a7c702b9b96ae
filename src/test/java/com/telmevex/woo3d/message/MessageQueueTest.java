/*
 * Checks two MessageQueue implementations: BlockingMessageQueue hands out every message in arrival
 * order and throws when peeked while empty, while SingleMessageSlot keeps only the first message
 * until it is dequeued. A single argument comes back wrapped in a one-element array; an array is
 * returned as the argument list itself.
 */
package com.telmevex.woo3d.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageQueueTest {

    @Test
    public void blockingQueueHandsMessagesOutInOrderAndRefusesEmptyPeek() {
        MessageQueue queue = new BlockingMessageQueue();
        queue.enqueue(1, "one");
        queue.enqueue(2, new Object[] { "a", "b" });

        assertEquals(1, queue.peekWhat());
        assertArrayEquals(new Object[] { "one" }, queue.peekArgs());
        queue.dequeue();
        assertEquals(2, queue.peekWhat());
        assertArrayEquals(new Object[] { "a", "b" }, queue.peekArgs());
        queue.dequeue();
        assertFalse(queue.hasMessages());

        // Catches any RuntimeException, so the test does not depend on which unchecked type the
        // queue throws.
        try {
            queue.peekWhat();
            fail("peek on an empty queue must fail");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void singleSlotDropsMessagesWhileOneIsPending() {
        MessageQueue slot = new SingleMessageSlot();
        slot.enqueue(7, "first");
        // Arrives while message 7 is pending and is expected to be dropped, not queued behind it.
        slot.enqueue(8, "second");

        assertEquals(7, slot.peekWhat());
        assertArrayEquals(new Object[] { "first" }, slot.peekArgs());
        slot.dequeue();
        assertFalse(slot.hasMessages());

        // A null argument still counts as a message once the slot is empty again.
        slot.enqueue(9, null);
        assertTrue(slot.hasMessages());
        assertEquals(9, slot.peekWhat());
    }
}
