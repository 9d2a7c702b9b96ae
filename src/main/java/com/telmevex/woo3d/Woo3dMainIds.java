/*
 * Holds one integer identifier constant as a public static final field.
 */
package com.telmevex.woo3d;

public final class Woo3dMainIds {

public static final int woo3d_main = 2131494153;
}
