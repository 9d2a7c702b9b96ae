/*
 * Builds a shader that fills each fragment with one RGB color, taken from the float uniforms r, g
 * and b, and keeps the alpha of the textured sample. setColor turns 0–255 channel bytes into 0–1
 * floats and hands each to shader.a under the matching uniform name. The four public methods
 * differ only in the bytes they pass. The constructor sets no color.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class BossLaserShader extends ShaderEffect {

	public String vertexSource = 
		"uniform mat4 modelViewProjectionMatrix; uniform mat4 textureMatrix;"
		+ "uniform vec4 additionalColor;uniform vec4 ambientColor;"
		+ "attribute vec4 position; attribute vec2 texture0;"
		+ "varying vec2 texCoord;varying vec4 vertexColor; void main()"
		+ " {  texCoord = (textureMatrix * vec4(texture0"
		+ ", 0, 1)).xy;  vertexColor = ambientColor + additionalColor;"
		+ "  gl_Position = modelViewProjectionMatrix * position; }";

	/**
	 * The uniform names r, g and b here must match the strings passed in setColor exactly.
	 */
	public String fragmentSource = 
		"precision mediump float;"
		+ "uniform sampler2D textureUnit0;varying vec2 texCoord;varying vec4 vertexColor;"
		+ "uniform float r;uniform float g;uniform float b;void main() "
		+ "{  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
		+ "  gl_FragColor = vec4(r, g, b, gl_FragColor.a);"
		+ "}";

	public float timer = 0.0f;

	public BossLaserShader() {
		super();
		shader = new GLSLShader(vertexSource, fragmentSource);
	}
	
	/**
	 * The 1.0f factor makes the division floating point, where integer division would give 0 for
	 * every byte below 255. For example 0xF7 = 247 gives 247 / 255 ≈ 0.969, and 0x10 = 16 gives ≈
	 * 0.063.
	 */
	private void setColor(int r, int g, int b) {
		shader.a("r", r * 1.0f / 255);
		shader.a("g", g * 1.0f / 255);
		shader.a("b", b * 1.0f / 255);
	}
	
	public void setWhite() {
		setColor(0xF2, 0xE9, 0xED);
	}
	
	public void setRed() {
		setColor(0xF7, 0x1A, 0x10);
	}
	
	public void setCyan() {
		setColor(0x10, 0xE9, 0xF7);
	}
	
	public void setOrange() {
		setColor(0xF7, 0x9D, 0x10);
	}

}
