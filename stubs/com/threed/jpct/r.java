// Stand-in for jPCT-AE's GLSLShader base under its obfuscated name `r` (the engine cannot be had
// here): a shader program keeps the uniforms set on it; nothing is compiled or drawn.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class r {

	private static al locator;

	final Map<String, Object> uniforms = new HashMap<String, Object>();

	r() {
	}

	/** sets the locator the engine reads its own shader sources from */
	public static void a(al shaderLocator) {
		locator = shaderLocator;
	}

	static al getLocator() {
		return locator;
	}

	/** setUniform(name, float) */
	public void a(String name, float value) {
		uniforms.put(name, value);
	}

	/** setUniform(name, vector) */
	public void a(String name, SimpleVector value) {
		uniforms.put(name, new SimpleVector(value));
	}
}
