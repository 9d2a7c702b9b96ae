/*
 * Declares a final class that holds a private HashMap for clips.
 */
package com.telmevex.woo3d.animation;

import java.util.HashMap;
import java.util.Map;

/**
 * 动画剪辑注册器
 * 
 *
 */
public final class ClipRegistry {
	
	private Map clips = new HashMap();
}
