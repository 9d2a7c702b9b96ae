/*
 * Contract for type-coded message holders: enqueue a code with arguments, read the head with
 * peekWhat and peekArgs, then remove it with dequeue.
 */
package com.telmevex.woo3d.message;

public interface MessageQueue {
    public int peekWhat();
    public void enqueue(int what, Object arg);
    public void enqueue(int what, Object[] args);
    public Object[] peekArgs();
    public void dequeue();
    public boolean hasMessages();
}
