/*
 * FIFO MessageQueue over a bounded ArrayBlockingQueue of 32 android.os.Message objects, each
 * carrying a type code in what and an Object[] in obj. Callers read the head with peekWhat and
 * peekArgs, then remove it with dequeue. Peeking an empty queue throws, while dequeue on an empty
 * queue does nothing.
 */
package com.telmevex.woo3d.message;

import android.os.Message;

import com.telmevex.woo3d.log.Logger;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class BlockingMessageQueue implements MessageQueue {
    /**
     * offer does not block, so a message sent while 32 are pending is dropped without any error.
     */
    private Queue messages = new ArrayBlockingQueue<Message>(32);
    
    private void checkNotEmpty() {
        if (this.messages.isEmpty()) {
            Logger.info("empty message queue");
            throw new RuntimeException("Try get messages from empty message queue");
        }
    }
    
    public int peekWhat() {
        this.checkNotEmpty();
        Message msg = (Message)this.messages.peek();
        return msg.what;
    }
    
    public void enqueue(int what, Object arg) {
        // A single argument is wrapped in a one-element array, so peekArgs returns an array as it
        // does for the other overload.
        this.enqueue(what, new Object[] { arg });
    }
    
    public void enqueue(int what, Object[] args) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = args;
        this.messages.offer(m);
    }
    
    public Object[] peekArgs() {
        this.checkNotEmpty();
        Message msg = (Message)this.messages.peek();
        return (Object[])msg.obj;
    }
    
    public void dequeue() {
        if (!this.messages.isEmpty()) {
            this.messages.poll();
        }
    }
    
    public boolean hasMessages() {
        return !this.messages.isEmpty();
    }

}
