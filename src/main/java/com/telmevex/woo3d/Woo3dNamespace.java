/*
 * Declares an empty final class with no fields or methods.
 */
package com.telmevex.woo3d;

public final class Woo3dNamespace {
}
