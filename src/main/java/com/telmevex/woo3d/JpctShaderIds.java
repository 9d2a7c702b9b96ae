/*
 * Holds one integer identifier constant as a public static final field.
 */
package com.telmevex.woo3d;

public final class JpctShaderIds {

public static final int jpct_shaders = 2131099656;
}
