/*
 * Fills a surface with a colour that fades linearly between two constant colours, keeping only the
 * texture's alpha. update turns the accumulated time into a fade value sent as the time uniform: 0
 * until fadeStart, then rising at fadeRate until fadeEnd, where updates stop until reset starts
 * the run again.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class ColorFadeShader extends ShaderEffect {

	public String vertexShaderSource = "uniform mat4 modelViewProjectionMatrix;"
			+ " uniform mat4 textureMatrix;" + "uniform vec4 additionalColor;"
			+ "uniform vec4 ambientColor;" + "attribute vec4 position;"
			+ " attribute vec2 texture0;"
			+ "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;"
			+ ""
			+ " void main() {"
			+ "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;"
			+ "  vertexColor = ambientColor + additionalColor;"
			+ "  gl_Position = modelViewProjectionMatrix * position;" + " }";

	/**
	 * Each channel is (end - start) * time + start, so time 0 gives the start constant and time 1
	 * gives the end constant.
	 */
	public String fragmentShaderSource =

	"precision mediump float;"
			+ "uniform sampler2D textureUnit0;"
			+ "uniform float time;"
			+ "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;"
			+ ""
			+ "void main() {"
			+ "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;"

			+ "  light = vec4(1, 0, 0, 1);"

			+ "  gl_FragColor = vec4("
			+ "(0.7098 - 0.952) * time +0.952,  "
			+ " (0.05098 - 0.435) * time + 0.435,  "
			+ " (0.0549 - 0.208) * time + 0.208,  "
			+ " gl_FragColor.a);" + "}";

	public float time = 0;

	private boolean running = true;
	private float fadeStart = 2;
	private float fadeRate = 0.5f;
	private float fadeEnd = 4f;

	public ColorFadeShader() {
		shader = new GLSLShader(vertexShaderSource, fragmentShaderSource);
	}

	public void reset() {
		time = 0;
		shader.setUniform("time", 0);
		running = true;
	}

	@Override
	public void update(long time2) {
		if (running) {
			time += time2 * 0.001f;
			float realTime = 0;
			if (time > fadeEnd) {
				time = fadeEnd;
				running = false;
			}
			// With the defaults, the fade spans 2 to 4 of accumulated time (time2 * 0.001), and
			// realTime goes from 0 to (4 - 2) * 0.5 = 1; e.g. time 3 gives 0.5.
			if (time > fadeStart) {
				realTime = (time - fadeStart) * this.fadeRate;
			}
			shader.setUniform("time", realTime);
		}

	}
}
