/*
 * Builds a shader that, while its int warning is 1, draws four thin translucent red bands over the
 * textured surface, bent by a sine of x and moved by a timer. enableWarning and disableWarning
 * hand 1 or 0 to shader.a under the name warning. enableWarning also resets the timer, so each
 * warning starts its bands from the same place. update adds the frame's delta in seconds and hands
 * the timer over under the name time.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class BossWarningShader extends ShaderEffect {

	public String vertexSource = "uniform mat4 modelViewProjectionMatrix; uniform mat4 textureMatrix;"
			+ "uniform vec4 additionalColor;uniform vec4 ambientColor;"
			+ "attribute vec4 position; attribute vec2 texture0;"
			+ "varying vec2 texCoord;varying vec4 vertexColor; void main()"
			+ " {  texCoord = (textureMatrix * vec4(texture0" + ", 0, 1)).xy;  vertexColor = ambientColor + additionalColor;"
			+ "  gl_Position = modelViewProjectionMatrix * position; }";

	/**
	 * Each band is 0.02 thick in y, and the bands lie 0 to 0.96 below time in steps of 0.32. Each
	 * band is raised by sin(x·π)·0.1, which peaks at 0.1 at x = 0.5. Pixels outside every band
	 * keep the textured color.
	 */
	public String fragmentSource =
		"precision mediump float;" + "uniform sampler2D textureUnit0;" + "uniform float time;"
				+ "uniform int warning;" + "varying vec2 texCoord;" + "varying vec4 vertexColor;"
				+ "void main() {"
				+ "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
				+ "  vec4 light;" + "  if(warning == 1) {"
				+ "    if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 + 0.00 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 + 0.02 ) {"
				+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);" + "    }"
				+ "    else if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 - 0.32 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 - 0.30 ) {"
				+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);" + "    }"
				+ "    else if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 - 0.64 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 - 0.62 ) {"
				+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);" + "    }"
				+ "    else if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 - 0.96 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 - 0.94 ) {"
				+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);" + "    }" + "  }"
				+ "}";

	protected float timer;

	public BossWarningShader() {
		super();

		shader = new GLSLShader(vertexSource, fragmentSource);
		// The fragment stage draws bands only when warning is 1, so it is passed 0 here.
		disableWarning();
	}

	public void enableWarning() {
		shader.a("warning", 1);
		timer = 0.0f;
	}

	@Override
	public void update(long dTime) {
		timer += dTime * 0.001f;
		// After the first pass the timer loops within 0.64–0.96 instead of going back to 0, for
		// example 0.95 + 0.016 = 0.966 → 0.64. That jump equals the 0.32 band spacing, so each
		// band lands where its neighbor was and the motion looks continuous.
		if (timer >= 0.96f) {
			timer = 0.64f;
		}
		shader.a("time", timer);
	}

	public void disableWarning() {
		shader.a("warning", 0);
	}

}
