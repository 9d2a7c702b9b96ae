/*
 * Builds a shader that, when its int effect is 1, keeps the textured color only inside five
 * vertical stripes that slide along x, and turns every other fragment opaque black. When effect is
 * not 1, the plain textured color is drawn. update turns the frame's millisecond delta into
 * seconds, adds it to a timer and wraps the timer to 0 once it passes 1. It then hands the timer
 * to shader.a under the name time, which moves the stripes.
 */
package com.telmevex.woo3d.resource;

import com.threed.jpct.GLSLShader;

public class BossShieldShader extends ShaderEffect {

	public String vertexSource = 
		"uniform mat4 modelViewProjectionMatrix; uniform mat4 textureMatrix;"
		+ "uniform vec4 additionalColor;uniform vec4 ambientColor;"
		+ "attribute vec4 position; attribute vec2 texture0;"
		+ "varying vec2 texCoord;varying vec4 vertexColor; void main()"
		+ " {  texCoord = (textureMatrix * vec4(texture0"
		+ ", 0, 1)).xy;  vertexColor = ambientColor + additionalColor;"
		+ "  gl_Position = modelViewProjectionMatrix * position; }";

	/**
	 * The stripes span 0.3–0.4 in x and sit between time − 0.9 and time + 1.4, so they move toward
	 * larger x as time grows. delta is sin(40·y)·0.01, which makes the stripe edges wavy by up to
	 * ±0.01. Multiplying by the white light vector leaves the textured color unchanged inside a
	 * stripe.
	 */
	public String fragmentSource = 
		"precision mediump float;"
		+ "uniform sampler2D textureUnit0;uniform float time;uniform int effect;varying vec2 texCoord;"
		+ "varying vec4 vertexColor;void main() {  gl_FragColor = texture2D(textureUnit0, texCoord)"
		+ " * vertexColor;  vec4 light;  float delta = sin(texCoord.y * 40.0) * 0.01;\t "
		+ "if (effect == 1) {  if (texCoord.x > time + 0.1 + delta && texCoord.x < time + 0.5 + delta)"
		+ " {\t \tlight = vec4(1.0, 1.0, 1.0, 1);  \tgl_FragColor = gl_FragColor * light;  } else   "
		+ "if (texCoord.x > time + 0.6 + delta && texCoord.x < time + 1.0 + delta) {\t \tlight = vec4"
		+ "(1.0, 1.0, 1.0, 1);  \tgl_FragColor = gl_FragColor * light;  } else   if (texCoord.x >"
		+ " time + 1.1 + delta && texCoord.x < time + 1.4 + delta) {\t \tlight = vec4(1.0, 1.0, "
		+ "1.0, 1);  \tgl_FragColor = gl_FragColor * light;  } else   if (texCoord.x > time - "
		+ "0.4 + delta && texCoord.x < time + delta) {\t \tlight = vec4(1.0, 1.0, 1.0, 1);  \t"
		+ "gl_FragColor = gl_FragColor * light;  } else   if (texCoord.x > time - 0.9 + delta "
		+ "&& texCoord.x < time - 0.5 + delta) {\t \tlight = vec4(1.0, 1.0, 1.0, 1);  \tgl_FragColor"
		+ " = gl_FragColor * light;  } else \t {\t\tgl_FragColor = vec4(0.0, 0.0, 0.0, 1);}  }  }";

	protected float timer;

	public BossShieldShader() {
		super();
		
		shader = new GLSLShader(vertexSource, fragmentSource);
		// Passes 0 under the name effect, the int the fragment stage compares with 1 to choose the
		// stripe branch.
		disableEffect();
	}
	
	public void disableEffect() {
		shader.a("effect", 0);
	}

	@Override
	public void update(long dTime) {
		// dTime is in milliseconds, so a 16 ms frame adds 0.016. The timer resets only after it
		// exceeds 1, for example 0.995 + 0.016 = 1.011 → 0, so the stripes jump back about once a
		// second.
		timer += dTime * 0.001f;
		if (timer > 1) {
			timer = 0;
		}
		shader.a("time", timer);
	}

}
