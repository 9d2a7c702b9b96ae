/*
 * Base Runnable carrying loosely typed payload fields; subclasses override run() to read them,
 * while this run() does nothing.
 */
package com.telmevex.car.util;

public class PostedEvent implements Runnable {
    public int intValue;
    public int intValue2;
    public float floatValue;
    public float floatValue2;
    public long longValue;
    public boolean boolValue;
    public boolean boolValue2;
    public String stringValue;

    @Override
    public void run() {
    }
}
