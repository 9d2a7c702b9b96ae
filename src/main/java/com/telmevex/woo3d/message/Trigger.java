/*
 * Callback base that keeps an owner object; both onTriggered overloads do nothing until a subclass
 * overrides them.
 */
package com.telmevex.woo3d.message;

public class Trigger {
    protected Object mOwner;
    
    public Trigger(Object owner) {
        this.mOwner = owner;
    }
    
    public void onTriggered(Object arg) {
    }
    
    public void onTriggered(Object arg, float lifeTime) {
    }
}
