// Stand-in for the render target of jPCT-AE's frame buffer (the engine cannot be had here), named as
// the project's own Renderer interface names it: it holds the shader currently drawn with.
package com.threed.jpct;

public class ShaderProgram {

	/** the shader the frame is drawn with, which the game sets its screen effects on */
	private GLSLShader shader = new GLSLShader();

	ShaderProgram() {
	}

	/** the current shader */
	public GLSLShader f() {
		return shader;
	}

	void setShader(GLSLShader shader) {
		this.shader = shader;
	}
}
