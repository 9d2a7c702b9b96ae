/*
 * Holds one integer identifier constant as a public static final field.
 */
package com.telmevex.woo3d;

public final class Woo3dActivityIds {

public static final int woo3d_framework_game_activity = 2130903112;
}
