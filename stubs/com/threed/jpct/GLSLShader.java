// Stand-in for jPCT-AE's GLSLShader (the engine cannot be had here): a shader program keeps its sources
// and the uniforms set on it; nothing is compiled or drawn.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class GLSLShader {

	private static ShaderLocator locator;

	final Map<String, Object> uniforms = new HashMap<String, Object>();

	final String vertexSource;
	final String fragmentSource;

	GLSLShader() {
		this(null, null);
	}

	public GLSLShader(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}

	/** sets the locator the engine reads its own shader sources from */
	public static void a(ShaderLocator shaderLocator) {
		locator = shaderLocator;
	}

	static ShaderLocator getLocator() {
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

	public void setUniform(String name, float value) {
		a(name, value);
	}

	/** setUniform(name, float[]) */
	public void a(String name, float[] values) {
		uniforms.put(name, values.clone());
	}
}
