/*
 * Abstract class that declares no fields or methods, so it can be subclassed but not instantiated.
 */
package com.telmevex.car.play.buff;

public abstract class BuffCategories {
}
