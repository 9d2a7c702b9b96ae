/*
 * Builds a GLSL shader pair that paints every fragment one fixed blue while keeping the alpha of
 * the textured sample. The vertex stage passes texture coordinates through and sends the sum of
 * ambient and additional color to the fragment stage. The fragment stage computes the textured
 * color only to keep its alpha channel. update does nothing, so the look never changes over time.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class BossJunengShader extends ShaderEffect {

	public String vertexSource = 
		"uniform mat4 modelViewProjectionMatrix; uniform mat4 textureMatrix;"
		+ "uniform vec4 additionalColor;uniform vec4 ambientColor;"
		+ "attribute vec4 position; attribute vec2 texture0;"
		+ "varying vec2 texCoord;varying vec4 vertexColor; void main()"
		+ " {  texCoord = (textureMatrix * vec4(texture0"
		+ ", 0, 1)).xy;  vertexColor = ambientColor + additionalColor;"
		+ "  gl_Position = modelViewProjectionMatrix * position; }";

	public String fragmentSource = 
		"precision mediump float;"
		+ "uniform sampler2D textureUnit0;varying vec2 texCoord;varying vec4 vertexColor;"
		+ "void main() {  gl_FragColor = texture2D(textureUnit0, texCoord)"
		+ " * vertexColor;  vec4 light;  "
		+ "light = vec4(1, 0, 0, 1);  gl_FragColor = vec4(0.0,   0.3529,   1.0,   gl_FragColor.a);"
		+ "}";

	public float timer = 0.0f;

	public BossJunengShader() {
		super();
		// Field initializers run before the constructor body, so both source strings are already
		// set when the GLSLShader is built from them.
		shader = new GLSLShader(vertexSource, fragmentSource);
	}

	@Override
	public void update(long dTime) {
	}

}
