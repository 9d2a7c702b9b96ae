/*
 * Declares an empty public class with no fields or methods.
 */
package com.telmevex.car.debug;

public class DebugFlags {
}
