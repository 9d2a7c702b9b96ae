/*
 * MessageQueue holding at most one message, where a what of -1 marks the slot empty. While a
 * message is held, enqueue logs and drops any new one until dequeue clears the slot. Peeking an
 * empty slot returns -1 and null instead of throwing.
 */
package com.telmevex.woo3d.message;

import android.util.Log;

public final class SingleMessageSlot implements MessageQueue {
    private int what = -1;
    private Object[] args;

    private boolean isBusy() {
        return this.what != -1;
    }

    @Override
    public int peekWhat() {
        return this.what;
    }

    @Override
    public final void enqueue(int what, Object arg) {
        this.enqueue(what, new Object[] { arg });
    }

    @Override
    public final void enqueue(int what, Object[] args) {
        if (this.isBusy()) {
            Log.d("ani3", "handlding msg: " + this.what + ", ignore msg: " + what);
        }
        else {
            Log.d("ani3", "send msg: " + what);
            // An enqueued code of -1 is stored but still reads as an empty slot.
            this.what = what;
            this.args = args;
        }
    }

    @Override
    public Object[] peekArgs() {
        return this.args;
    }

    @Override
    public void dequeue() {
        this.what = -1;
        this.args = null;
    }

    @Override
    public boolean hasMessages() {
        return this.what != -1;
    }
}
