// Stand-in for jPCT-AE's GLSLShader (the engine cannot be had here): keeps its sources and uniforms.
package com.threed.jpct;

public class GLSLShader extends r {

	final String vertexSource;
	final String fragmentSource;

	public GLSLShader(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}

	public void setUniform(String name, float value) {
		a(name, value);
	}

	/** setUniform(name, float[]) */
	public void a(String name, float[] values) {
		uniforms.put(name, values.clone());
	}
}
