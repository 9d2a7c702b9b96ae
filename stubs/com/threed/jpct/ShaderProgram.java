// Stand-in for the render target of jPCT-AE's frame buffer (the engine cannot be had here), named as
// the project's own Renderer interface names it: it holds the shader currently drawn with.
package com.threed.jpct;

public class ShaderProgram {

	/** the shader the frame is drawn with, which the game sets its screen effects on */
	private r shader = new r();

	ShaderProgram() {
	}

	/** the current shader */
	public r f() {
		return shader;
	}

	void setShader(r shader) {
		this.shader = shader;
	}
}
