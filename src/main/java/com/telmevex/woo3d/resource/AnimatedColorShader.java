/*
 * Tints a textured surface with one of three fixed colours, chosen by a time uniform that cycles
 * from 0 to 1. The vertex stage passes on texture coordinates and the sum of the ambient and
 * additional colours. The fragment stage multiplies the texel by that sum and then by the current
 * band's colour, and update advances the cycle on each call.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class AnimatedColorShader extends ShaderEffect {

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

	public String fragmentShaderSource = "precision mediump float;"
			+ "uniform sampler2D textureUnit0;" + "uniform float time;"
			+ "varying vec2 texCoord;" + "varying vec4 vertexColor;"
			+ "" + "void main() {"
			+ "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;"
			+ "  if(time < 0.33) {"
			+ "    light = vec4(0.2, 0.5, 0.8, 1);"
			+ "  } else if(time < 0.67) {"
			+ "    light = vec4(0.5, 0.8, 0.2, 1);"
			+ "  } else {"
			+ "    light = vec4(0.8, 0.2, 0.5, 1);"
			+ "  }"
			+ "  gl_FragColor = gl_FragColor * light;" + "}";

	public float cycleTime = 0;

	public AnimatedColorShader() {
		shader = new GLSLShader(vertexShaderSource, fragmentShaderSource);
	}

	@Override
	public void update(long time) {
		// Each 3000 units of the time argument make one full cycle; e.g. 1500 adds 0.5, which
		// moves the shader one band on from the middle band (0.33 to 0.67).
		cycleTime += time / 3000.0;
		if (cycleTime > 1) {
			cycleTime -= 1;
		}

		shader.setUniform("time", cycleTime);
	}
}
