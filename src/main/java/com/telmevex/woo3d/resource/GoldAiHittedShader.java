/*
 * Adds no members of its own; all behavior comes from TwinkleEffect.
 */
package com.telmevex.woo3d.resource;

public class GoldAiHittedShader extends TwinkleEffect {

}
